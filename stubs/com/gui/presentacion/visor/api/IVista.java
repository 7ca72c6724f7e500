// Stand-in for the host IDE's IVista: one view of a viewer.
package com.gui.presentacion.visor.api;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public interface IVista {
	void armar(Composite c, int estilo);

	void actualizar(Object o);

	Image getImagen();

	String getNombre();

	/**
	 * Brings the view that holds contenedor to the front and gives the control the focus. The
	 * view is found by its place in the viewer, whatever the depth given.
	 */
	default void escoger(Control control, Composite contenedor, int profundidad) {
		Composite vista = contenedor;
		while (vista != null && !(vista.getParent() instanceof TabFolder)) {
			vista = vista.getParent();
		}
		if (vista != null) {
			TabFolder pestanas = (TabFolder) vista.getParent();
			for (TabItem item : pestanas.getItems()) {
				if (item.getControl() == vista) {
					pestanas.setSelection(item);
				}
			}
			control.setFocus();
		}
	}
}
