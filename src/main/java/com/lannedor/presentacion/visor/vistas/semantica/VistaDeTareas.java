/*
 * Table view that picks anchors by their declaration rather than their category, with its own icon
 * and localized name. Each update runs the inherited refresh first, then calls escoger on the
 * table and its parent only for a task change.
 */
package com.lannedor.presentacion.visor.vistas.semantica;

import com.lannedor.MarcoAvanzadoJava;
import com.lannedor.logica.gestor.AnclaSemantica;
import com.fTextual.MarcoDeTrabajoTextual;
import com.fTextual.presentacion.MarcoTextual;

import org.eclipse.swt.graphics.Image;

public class VistaDeTareas extends VistaConTabla{
	public Image getImagen(){
		return MarcoAvanzadoJava.albumADA.getImagen("AIA_GaleriaTextual_ADA/gestorSemantico/tareas.png");
	}	
	public String getNombre(){
		return MarcoDeTrabajoTextual.etiquetas.getString("nombreDeLaVistaDeTareas");
	}	
	protected boolean esAnclaValida(AnclaSemantica ancla){
		// The whole declaration must equal one marker exactly; any trailing text makes it fail.
		if(!ancla.getDeclaracion().equals("//*tarea") && !ancla.getDeclaracion().equals("//*task"))
			return false;		
		return true;
	}	
	@Override
	public void actualizar(Object mt) {
		super.actualizar(mt);
		// 512: cambio en las tareas
		if( ((MarcoTextual)mt).getPizarra().getEstadoDeCambiado() == 512 ){
			escoger(tabla,tabla.getParent(),2);
		}
	}
}
