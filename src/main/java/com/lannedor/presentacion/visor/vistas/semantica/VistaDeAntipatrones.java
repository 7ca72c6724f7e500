/*
 * Shows, in the inherited anchor table, only the anchors whose category starts with antipatron or
 * antipattern. It calls escoger when the board's changed-state is 1280.
 */
package com.lannedor.presentacion.visor.vistas.semantica;

import com.lannedor.MarcoAvanzadoJava;
import com.lannedor.logica.gestor.AnclaSemantica;
import com.fTextual.MarcoDeTrabajoTextual;
import com.fTextual.presentacion.MarcoTextual;

import org.eclipse.swt.graphics.Image;

public class VistaDeAntipatrones extends VistaConTabla
{
   public Image getImagen()
   {
      return MarcoAvanzadoJava.albumADA.getImagen("AIA_GaleriaTextual_ADA/gestorSemantico/antipatrones.png");
   }
   public String getNombre()
   {
      return MarcoDeTrabajoTextual.etiquetas.getString("nombreDeLaVistaDeAntipatrones");
   }
   
   protected boolean esAnclaValida(AnclaSemantica ancla)
   {
      // A prefix check, so any longer category that begins with either word also matches.
      if(!(ancla.getCategoria().startsWith("antipatron") || ancla.getCategoria().startsWith("antipattern")))
         return false;
      return true;
   }
   
   public void actualizar(Object mt)
   {
      super.actualizar(mt);
      // The table is refilled first, so it is current when escoger receives it and its parent.
      if(((MarcoTextual)mt).getPizarra().getEstadoDeCambiado()==1280)
         escoger(tabla, tabla.getParent(), 2);
   }
}
