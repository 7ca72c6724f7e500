/*
 * Lays out a five-column SWT table of semantic anchors and keeps it in step with a text frame. On
 * each actualizar the table is emptied and refilled from the frame's semantic manager, keeping
 * only the anchors that the subclass's esAnclaValida accepts, and each row carries its anchor as
 * item data. armar must run first to create the table; until then, or once the table is disposed,
 * updates do nothing. A mouse-down on the description column opens an inline editor whose
 * committed text goes back into both the row and the anchor's description.
 */
package com.lannedor.presentacion.visor.vistas.semantica;

import com.lannedor.MarcoAvanzadoJava;
import com.lannedor.logica.gestor.AnclaSemantica;
import com.lannedor.logica.gestor.GestorSemantico;
import com.lannedor.logica.gestor.IGestorSemantico;
import com.fTextual.MarcoDeTrabajoTextual;
import com.fTextual.presentacion.MarcoTextual;
import com.gui.presentacion.visor.api.IVista;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public abstract class VistaConTabla implements IVista
{
   /**
    * Created by armar and null before that, which actualizarTabla checks.
    */
   Table tabla;
   /**
    * Filter applied to every anchor while the table is filled; only anchors for which it returns
    * true get a row.
    */
   abstract protected boolean esAnclaValida(AnclaSemantica ancla);
   
   void poblarLaTabla(MarcoTextual mt)
   {
      // The frame must implement IGestorSemantico and return a GestorSemantico, otherwise the
      // casts throw ClassCastException. Rows follow the anchors' iteration order.
      Iterator<AnclaSemantica> i=((GestorSemantico)((IGestorSemantico)mt).getGestorSemantico()).getAnclasSemanticas().iterator();
      while(i.hasNext())
      {
         AnclaSemantica ancla=i.next();
         if(esAnclaValida(ancla))
         {
            TableItem item=new TableItem(tabla, SWT.NONE);
            // Column 0 shows the anchor's icon, 1 its ID, 2 its owner, 3 its description and 4 its
            // category.
            item.setImage(0, MarcoAvanzadoJava.albumADA.getImagen(ancla.sacarLaRutaDeLaImagen()));            
            item.setText(1, ancla.sacarElID());
					// The owner is the file name, with the block name appended after a dot only
					// when the anchor belongs to a block; file Foo with block bar gives Foo.bar,
					// and with no block just Foo.
					item.setText(2,ancla.getNombreDelArchivoJavaAlQuePertenece()+((ancla.perteneceAUnBloque())?"."+ancla.getNombreDelBloqueAlQuePertenece():""));
					item.setText(3,ancla.getDescripcion());
					item.setText(4,ancla.getCategoria());
					// Storing the anchor on the row is what lets the inline editor find which
					// anchor to update.
					item.setData(ancla);
         }
      }
   }
   
   private void actualizarTabla(MarcoTextual mt)
   {
      if(tabla!=null && !tabla.isDisposed())
      {
         // Clearing before refilling keeps repeated updates from duplicating rows.
         tabla.removeAll(); 
         poblarLaTabla(mt);
      }
   }
   
   /**
    * Expects a MarcoTextual; any other argument fails the cast.
    */
   public void actualizar(Object mt)
   {
      actualizarTabla((MarcoTextual)mt);
   }
   
   /**
    * Installs one TableEditor and one mouse-down listener for the table's life. armar passes 3,
    * the description column, which is why committed edits go to setDescripcion.
    */
   private void armarEditor(final int COLUMNA_DE_EDICION)
	{
		final TableEditor editor = new TableEditor(tabla);
		editor.horizontalAlignment = SWT.LEFT;
		// Stretches the text field to the full cell width.
		editor.grabHorizontal = true;
		tabla.addListener(SWT.MouseDown, new Listener()
		{
			private Listener crearEscuchaFocusOut(final TableItem item, final Text texto)
			{
				return new Listener()
				{
					public void handleEvent(Event e)
					{
						// Losing focus commits the edit: the row text and the anchor description
						// both get the field's text, and then the field is disposed.
						item.setText(COLUMNA_DE_EDICION, texto.getText());
						((AnclaSemantica)item.getData()).setDescripcion(texto.getText());
						texto.dispose();
					}
				};
			}
			private Listener crearEscuchaTraverse(final TableItem item, final Text texto)
			{
				return new Listener()
				{
					public void handleEvent(Event e)
					{
						switch(e.detail)
						{
							// Return commits the text and falls through to the Escape case, so
							// both keys dispose the field, while Escape alone discards the edit.
							// Clearing doit keeps the key from performing its usual traversal.
							case SWT.TRAVERSE_RETURN:
								item.setText(COLUMNA_DE_EDICION, texto.getText());
								((AnclaSemantica)item.getData()).setDescripcion(texto.getText());
							case SWT.TRAVERSE_ESCAPE:
								texto.dispose();
								e.doit = false;
							break;
						}
					}
				};
			}
		
			public void crearCampoDeTexto(final TableItem item)
			{
				// A new Text is created for each click, placed over the cell by the editor and
				// preloaded with the cell's current text, fully selected, so typing replaces it.
				final Text texto = new Text(tabla, SWT.NONE);
				texto.addListener(SWT.FocusOut, crearEscuchaFocusOut(item, texto));
				texto.addListener(SWT.Traverse, crearEscuchaTraverse(item, texto));
				editor.setEditor(texto, item, COLUMNA_DE_EDICION);
				texto.setText(item.getText(COLUMNA_DE_EDICION));
				texto.selectAll();
				texto.setFocus();
			}
		
			public void handleEvent(Event event)
			{
				Point p = new Point(event.x, event.y);
				// Scans rows from the first visible one; a click inside a row's description cell
				// opens the editor there and ends the scan.
				for(int indice = tabla.getTopIndex(); indice < tabla.getItemCount(); indice++)
				{
					boolean visible = false;
					final TableItem item = tabla.getItem(indice);
					Rectangle rect = item.getBounds(COLUMNA_DE_EDICION);
					if(rect.contains(p))
					{
						crearCampoDeTexto(item);
						return;
					}
					// visible is reset for each row, so the scan stops at the first row whose cell
					// does not overlap the client area, once it runs past the visible rows.
					if(!visible && rect.intersects(tabla.getClientArea()))
						visible = true;
					if(!visible)
						return;
				}
			}
		});
   }
   
   public void armar(Composite c, int estilo)
   {
      tabla = new Table(c, SWT.FLAT);
      tabla.setHeaderVisible (true);     
      TableColumn tc0=new TableColumn(tabla, SWT.CENTER|SWT.FLAT);
      TableColumn tc1=new TableColumn(tabla, SWT.LEFT|SWT.FLAT);
      TableColumn tc2=new TableColumn(tabla, SWT.LEFT|SWT.FLAT);
      TableColumn tc3=new TableColumn(tabla, SWT.LEFT|SWT.FLAT);
      TableColumn tc4=new TableColumn(tabla, SWT.LEFT|SWT.FLAT);
      // Column headers come from the shared label bundle, except column 0, which shows only an
      // icon and cannot be resized.
      tc0.setImage(MarcoAvanzadoJava.albumADA.getImagen("AIA_GaleriaTextual_ADA/gestorSemantico/anclaSemantica.png"));
      tc0.setResizable(false);
      tc1.setText(MarcoDeTrabajoTextual.etiquetas.getString("anclaSemantica"));
      tc2.setText(MarcoDeTrabajoTextual.etiquetas.getString("propietarioDelAncla"));
      tc3.setText(MarcoDeTrabajoTextual.etiquetas.getString("descripcionDelAncla"));
      tc4.setText(MarcoDeTrabajoTextual.etiquetas.getString("categoriaDelAncla"));
      
      // Widths are in pixels, 710 in total.
      tc0.setWidth(30);
      tc1.setWidth(130);
      tc2.setWidth(150);
      tc3.setWidth(200);
      tc4.setWidth(200);
      
		// Must run after the columns exist, since the mouse listener reads the cell bounds of
		// column 3.
		armarEditor(3);
			
   }
}
