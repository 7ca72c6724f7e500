package com.lannedor.logica.gestor;

import com.lannedor.MarcoAvanzadoJava;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Modal text dialog. The constructor blocks until the dialog is closed, so getTexto can be read
 * right after it.
 */
public class DialogoDeAnclaSemantica {
	public DialogoDeAnclaSemantica(String titulo, String rutaDeLaImagen,
			String texto) {
				this(titulo, rutaDeLaImagen, texto, 0);
	}

	String texto = "";

	public DialogoDeAnclaSemantica(String titulo, String rutaDeLaImagen,
			String textoInicial, int limite) {

		texto = textoInicial;

		// crea el contenedor
		Shell shell = new Shell(SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setText(titulo);
		shell.setImage(MarcoAvanzadoJava.albumADA.getImagen(rutaDeLaImagen));

		shell.setLayout(new GridLayout(1, true));

		final Text editor = new Text(shell, SWT.FLAT | SWT.MULTI | SWT.WRAP);
		// A limit of 0 or less leaves the text unlimited. GTK ignores the limit of a multi-line
		// Text, so longer input is also cut here.
		if (limite > 0) {
			editor.setTextLimit(limite);
			editor.addVerifyListener(e -> {
				int espacio = limite - (editor.getCharCount() - (e.end - e.start));
				if (e.text.length() > espacio)
					e.text = e.text.substring(0, Math.max(espacio, 0));
			});
		}
		editor.setText(textoInicial == null ? "" : textoInicial);
		GridData data = new GridData(GridData.FILL_BOTH);

		data.grabExcessVerticalSpace = true;
		data.grabExcessHorizontalSpace = true;

		editor.setLayoutData(data);

		Composite c = new Composite(shell, SWT.NULL);
		c.setLayout(new GridLayout(2, true));

		data = new GridData(GridData.FILL_HORIZONTAL);
		c.setLayoutData(data);

		// boton Ok
		final Button OK = new Button(c, SWT.PUSH);
		OK.setText("   Ok   ");
		data = new GridData();
		data.horizontalAlignment = SWT.RIGHT;
		data.grabExcessHorizontalSpace = true;
		OK.setLayoutData(data);

		OK.setEnabled(true);

		// Boton cancelar
		final Button Cancel = new Button(c, SWT.PUSH);
		Cancel.setText("Cancel");
		data = new GridData();
		data.horizontalAlignment = SWT.LEFT;
		data.grabExcessHorizontalSpace = true;
		Cancel.setLayoutData(data);

		Listener listener = new Listener() {
			public void handleEvent(Event e) {
				if (e.widget == OK) {
					texto = editor.getText();
				}
				// Both buttons close the dialog, but only Ok copies the text. On Cancel or close,
				// getTexto returns the text passed in, which may be null.
				shell.close();
			}
		};

		OK.addListener(SWT.Selection, listener);
		Cancel.addListener(SWT.Selection, listener);

		shell.pack();
		// Sizing between pack and open fixes the window at 200x150 whatever pack computed. GTK
		// ignores a size set on an open shell that is not resizable.
		shell.setSize(200, 150);
		shell.open();

		while (!shell.isDisposed()) {
			if (!shell.getDisplay().readAndDispatch())
				shell.getDisplay().sleep();
		}

	}

	public String getTexto() {
		return texto;
	}
}
