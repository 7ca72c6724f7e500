/*
 * Table view limited to anchors whose category starts with a pattern prefix, with its own icon and
 * localized name. Each update runs the inherited refresh first, then calls escoger on the table
 * and its parent only for a pattern change.
 */
package com.lannedor.presentacion.visor.vistas.semantica;

import com.lannedor.MarcoAvanzadoJava;
import com.lannedor.logica.gestor.AnclaSemantica;
import com.fTextual.MarcoDeTrabajoTextual;
import com.fTextual.presentacion.MarcoTextual;

import org.eclipse.swt.graphics.Image;

public class VistaDePatrones extends VistaConTabla{
	public Image getImagen(){
		return MarcoAvanzadoJava.albumADA.getImagen("AIA_GaleriaTextual_ADA/gestorSemantico/patrones.png");
	}
	public String getNombre(){
		return MarcoDeTrabajoTextual.etiquetas.getString("nombreDeLaVistaDePatrones");
	}
	@Override
	protected boolean esAnclaValida(AnclaSemantica ancla) {
		// Prefix match, so a category such as patterns or patronX also passes.
		if(!ancla.getCategoria().startsWith("patron") && !ancla.getCategoria().startsWith("pattern"))
			return false;
		return true;
	}	
	@Override
	public void actualizar(Object mt) {
		super.actualizar(mt);
		// 768: cambio en los patrones
		if( ((MarcoTextual)mt).getPizarra().getEstadoDeCambiado() == 768 ){
			escoger(tabla,tabla.getParent(),2);
		}
	}
}
