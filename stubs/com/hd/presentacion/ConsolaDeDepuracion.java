// Stand-in for the host IDE's debug console: shows what the compiler, jdb and the program print.
package com.hd.presentacion;

import com.hd.api.IParadorDeDepuracion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ConsolaDeDepuracion implements IParadorDeDepuracion {
	Text texto;

	public void armar(Composite padre) {
		texto = new Text(padre, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		data.heightHint = 90;
		texto.setLayoutData(data);
	}

	/**
	 * May be called from any thread.
	 */
	public void escribir(String s) {
		if (texto != null && !texto.isDisposed()) {
			texto.getDisplay().asyncExec(() -> {
				if (!texto.isDisposed()) {
					texto.append(s);
				}
			});
		}
	}

	public void pararDepuracion() {
		escribir("\n-- fin de la depuración --\n");
	}
}
