/*
 * Table view limited to anchors in the general category, with its own icon and localized name.
 * Each update runs the inherited refresh first, then calls escoger on the table and its parent
 * only for a change in personal anchors.
 */
package com.lannedor.presentacion.visor.vistas.semantica;

import com.lannedor.MarcoAvanzadoJava;
import com.lannedor.logica.gestor.AnclaSemantica;
import com.fTextual.MarcoDeTrabajoTextual;
import com.fTextual.presentacion.MarcoTextual;

import org.eclipse.swt.graphics.Image;

public class VistaDePersonalizacion extends VistaConTabla {
	public Image getImagen(){
		return MarcoAvanzadoJava.albumADA.getImagen("AIA_GaleriaTextual_ADA/gestorSemantico/ancla.png");
	}
	public String getNombre(){
		return MarcoDeTrabajoTextual.etiquetas.getString("nombreDeLaVistaDePersonalizacion");
	}
	@Override
	protected boolean esAnclaValida(AnclaSemantica ancla) {
		// One exact, case-sensitive category name; no English variant is accepted.
		return ancla.getCategoria().equals("general"); 
	}
	@Override
	public void actualizar(Object mt) {
		super.actualizar(mt);
		// 1536: cambio en las anclas personales
		if( ((MarcoTextual)mt).getPizarra().getEstadoDeCambiado() == 1536 ){
			escoger(tabla,tabla.getParent(),2);
		}
	}
}
