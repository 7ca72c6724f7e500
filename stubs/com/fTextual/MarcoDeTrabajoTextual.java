// Stand-in for the host IDE's MarcoDeTrabajoTextual: the textual work frame, mediator between its
// pizarra, its viewers and its test launcher.
package com.fTextual;

import com.fTextual.presentacion.Explorador;
import com.fTextual.presentacion.MarcoTextual;
import com.fTextual.presentacion.pizarra.Pizarra;
import com.gui.presentacion.visor.tipos.AVisorDeVistas;
import com.librerias.Ini;
import com.patrones.gof.mediador.IColega;
import com.patrones.gof.mediador.IMediador;

import fTextual.IProbador;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.swt.widgets.Composite;

public class MarcoDeTrabajoTextual implements IMediador {
	public static ResourceBundle etiquetas = Ini.getRecursoDelIdioma("com.fTextual.etiquetas", MarcoDeTrabajoTextual.class);
	public static ResourceBundle tooltips = Ini.getRecursoDelIdioma("com.fTextual.tooltips", MarcoDeTrabajoTextual.class);

	protected MarcoTextual marcoTextual;
	List<AVisorDeVistas> visores = new ArrayList<>();

	public MarcoDeTrabajoTextual() {
	}

	/**
	 * The frame itself is laid out on c by its MarcoTextual.
	 */
	public MarcoDeTrabajoTextual(Composite c) {
	}

	public MarcoTextual getMarcoTextual() {
		return marcoTextual;
	}

	public void agregarVisor(AVisorDeVistas visor) {
		visores.add(visor);
	}

	/**
	 * Refreshes the viewers; state 48 of the pizarra runs the test that it holds.
	 */
	public void notificar(IColega colega) {
		for (AVisorDeVistas visor : visores) {
			if (!visor.isDisposed()) {
				visor.actualizar(marcoTextual);
			}
		}
		if (colega instanceof Pizarra && ((Pizarra) colega).getEstadoDeCambiado() == 48) {
			List<Object[]> info = new ArrayList<>();
			info.add(new Object[] { marcoTextual.getNombreDelArchivo(), marcoTextual.getRutaDelProyecto(),
					marcoTextual.getRutaDelPaquete(), ((Pizarra) colega).getCodigo() });
			((IProbador) marcoTextual).getProbador().probar(info, Explorador.LIBRERIAS);
		}
	}
}
