/*
 * Shows, in the inherited anchor table, only anchors declared exactly as a precondition or
 * postcondition marker, in either spelling that the checks list. It calls escoger on the table
 * when the board's changed-state is 2304.
 */
package com.lannedor.presentacion.visor.vistas.semantica;

import com.lannedor.MarcoAvanzadoJava;
import com.lannedor.logica.gestor.AnclaSemantica;
import com.fTextual.MarcoDeTrabajoTextual;
import com.fTextual.presentacion.MarcoTextual;

import org.eclipse.swt.graphics.Image;

public class VistaDeAsersiones extends VistaConTabla
{
   boolean esAnclaDePrecondicion(AnclaSemantica ancla)
   {
      if(!ancla.getDeclaracion().equals("//*precondicion") && !ancla.getDeclaracion().equals("//*precondition"))
         return false;
      return true;
   }
   
   boolean esAnclaDePoscondicion(AnclaSemantica ancla)
   {
      if(!ancla.getDeclaracion().equals("//*poscondicion") && !ancla.getDeclaracion().equals("//*poscondition"))
         return false;
      return true;
   }
   
   public Image getImagen()
   {
      return MarcoAvanzadoJava.albumADA.getImagen("AIA_GaleriaTextual_ADA/gestorSemantico/asersiones.png");
   }
   public String getNombre()
   {
      return MarcoDeTrabajoTextual.etiquetas.getString("nombreDeLaVistaDeAsersiones");
   }
   
   /**
    * Accepts an anchor when either helper does.
    */
   protected boolean esAnclaValida(AnclaSemantica ancla)
   {
      if(!esAnclaDePrecondicion(ancla) && !esAnclaDePoscondicion(ancla))
         return false;
      return true;
   }
   
   public void actualizar(Object mt)
   {
      super.actualizar(mt);
      if(((MarcoTextual)mt).getPizarra().getEstadoDeCambiado()==2304)
         escoger(tabla, tabla.getParent(), 2);
   }
}
