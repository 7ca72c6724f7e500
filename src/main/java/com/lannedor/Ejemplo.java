package com.lannedor;

import com.lannedor.presentacion.ADAJava;
import com.lannedor.presentacion.visor.VisorDeSemantica;
import com.fTextual.repositorio.TMarcoTextual;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Arranque de ejemplo: hace la parte del IDE anfitrion. Una ventana con el marco de ADA y, a su lado,
 * el visor de semantica. Argumento opcional: un archivo .java que abrir. El marco se guarda al
 * cerrar en ada.estado y se restaura de alli al arrancar.
 */
public class Ejemplo {
	static final File ESTADO = new File("ada.estado");

	public static void main(String[] args) throws Exception {
		new File("complementos/fuentes").mkdirs();
		new File("complementos/librerias").mkdirs();
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("ADA");
		TMarcoTextual tmt = null;
		if (ESTADO.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(ESTADO))) {
				tmt = (TMarcoTextual) in.readObject();
			}
		}
		ADAJava marco = (ADAJava) armar(shell, tmt).getMarcoTextual();
		if (args.length > 0 && marco.abrirUnArchivoDesdeElArbol(args[0])) {
			marco.actualizarLaEntradaDelNuevoArchivo();
		}
		shell.addListener(SWT.Close, e -> {
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ESTADO))) {
				out.writeObject(marco.getTMarco());
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		});
		shell.setSize(1200, 720);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		display.dispose();
	}

	/**
	 * El marco de ADA con el visor de semantica a su lado; la consola del marco es la vista de
	 * depuracion.
	 */
	public static MarcoAvanzadoJava armar(Shell shell, TMarcoTextual tmt) {
		shell.setLayout(new GridLayout(2, false));
		Composite c = new Composite(shell, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		MarcoAvanzadoJava marco = new MarcoAvanzadoJava(tmt, c, MarcoAvanzadoJava.RUTA_BASE_ADA + "retraccion.png",
				MarcoAvanzadoJava.RUTA_BASE_ADA + "expansion.png", true, true, true);
		VisorDeSemantica visor = new VisorDeSemantica(shell, SWT.NONE, marco);
		GridData data = new GridData(SWT.FILL, SWT.FILL, false, true);
		data.widthHint = 460;
		visor.setLayoutData(data);
		ADAJava marcoTextual = (ADAJava) marco.getMarcoTextual();
		marcoTextual.setVistaDeDepuracion(marcoTextual.getParadorDeDepuracion());
		return marco;
	}
}
