/*
 * Sets up a viewer built on AVisorDeVistas that holds eight semantic views, from authorship
 * through customization. The constructor passes its arguments straight to the base class, and the
 * views come from crearVistas.
 */
package com.lannedor.presentacion.visor;

import com.lannedor.presentacion.visor.vistas.semantica.VistaDeAntipatrones;
import com.lannedor.presentacion.visor.vistas.semantica.VistaDeAsersiones;
import com.lannedor.presentacion.visor.vistas.semantica.VistaDeAutoria;
import com.lannedor.presentacion.visor.vistas.semantica.VistaDeCRC;
import com.lannedor.presentacion.visor.vistas.semantica.VistaDeMetrica;
import com.lannedor.presentacion.visor.vistas.semantica.VistaDePatrones;
import com.lannedor.presentacion.visor.vistas.semantica.VistaDePersonalizacion;
import com.lannedor.presentacion.visor.vistas.semantica.VistaDeTareas;
import com.gui.presentacion.visor.tipos.AVisorDeVistas;
import com.patrones.gof.mediador.IMediador;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

public class VisorDeSemantica extends AVisorDeVistas {

	public VisorDeSemantica(Composite c, int estilo,
			IMediador directorDeArtefactos) {
		super(c, estilo, directorDeArtefactos);
	}

	/**
	 * Replaces the inherited vistas list with a fresh one on each call; the add order fixes the
	 * order of the eight views in the list.
	 */
	protected void crearVistas() {
		vistas = new ArrayList<>();
		vistas.add(new VistaDeAutoria());
		vistas.add(new VistaDeCRC());
		vistas.add(new VistaDeMetrica());
		vistas.add(new VistaDeTareas());
		vistas.add(new VistaDeAsersiones());
		vistas.add(new VistaDeAntipatrones());
		vistas.add(new VistaDePatrones());
		vistas.add(new VistaDePersonalizacion());
	}

	public void actualizarNodo(Object nodo) {
	}

}
