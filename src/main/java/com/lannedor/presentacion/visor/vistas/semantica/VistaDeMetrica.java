/*
 * Table view limited to anchors in the metric category, with its own icon and localized name. Each
 * update runs the inherited refresh first, then calls escoger on the table and its parent only for
 * a metrics change.
 */
package com.lannedor.presentacion.visor.vistas.semantica;

import com.lannedor.MarcoAvanzadoJava;
import com.lannedor.logica.gestor.AnclaSemantica;
import com.fTextual.MarcoDeTrabajoTextual;
import com.fTextual.presentacion.MarcoTextual;

import org.eclipse.swt.graphics.Image;

public class VistaDeMetrica extends VistaConTabla{
	public Image getImagen(){
		return MarcoAvanzadoJava.albumADA.getImagen("AIA_GaleriaTextual_ADA/gestorSemantico/metricas.png");
	}
	public String getNombre(){
		return MarcoDeTrabajoTextual.etiquetas.getString("nombreDeLaVistaDeMetrica");
	}
	@Override
	protected boolean esAnclaValida(AnclaSemantica ancla) {
		// Only the exact Spanish or English category name passes, and case must match.
		if(!ancla.getCategoria().equals("metrica")  && !ancla.getCategoria().equals("metric"))
			return false;
		return true;
	}	
	@Override
	public void actualizar(Object mt) {
		super.actualizar(mt);
		// 2048: cambio en las metricas
		if( ((MarcoTextual)mt).getPizarra().getEstadoDeCambiado() == 2048 ){
			escoger(tabla,tabla.getParent(),2);
		}
	}
}
