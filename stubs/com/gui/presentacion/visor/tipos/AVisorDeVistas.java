// Stand-in for the host IDE's AVisorDeVistas: a viewer with one tab per view, refreshed whenever its
// mediator is told of a change.
package com.gui.presentacion.visor.tipos;

import com.fTextual.MarcoDeTrabajoTextual;
import com.gui.presentacion.visor.api.IVista;
import com.patrones.gof.mediador.IMediador;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public abstract class AVisorDeVistas extends Composite {
	protected List<IVista> vistas;

	public AVisorDeVistas(Composite c, int estilo, IMediador directorDeArtefactos) {
		super(c, estilo);
		setLayout(new FillLayout());
		TabFolder pestanas = new TabFolder(this, SWT.TOP);
		crearVistas();
		for (IVista vista : vistas) {
			Composite contenedor = new Composite(pestanas, SWT.NONE);
			contenedor.setLayout(new FillLayout());
			vista.armar(contenedor, estilo);
			TabItem item = new TabItem(pestanas, SWT.NONE);
			item.setText(vista.getNombre());
			item.setImage(vista.getImagen());
			item.setControl(contenedor);
		}
		((MarcoDeTrabajoTextual) directorDeArtefactos).agregarVisor(this);
	}

	protected abstract void crearVistas();

	public void actualizar(Object o) {
		for (IVista vista : vistas) {
			vista.actualizar(o);
		}
	}
}
