/*
 * Builds a real SWT frame through Ejemplo.armar and drives it as a user would. It opens files from
 * a temporary project, sends synthetic double-clicks to the shared board, presses toolbar items by
 * label, types jdb commands and edits editor lines. Each action ends by draining the display's
 * event queue, so its effects are visible to the next assertion; esperar handles work that
 * finishes later.
 */
package com.lannedor.presentacion;

import com.lannedor.Ejemplo;
import com.lannedor.MarcoAvanzadoJava;
import com.lannedor.logica.depurador.Depuracion;
import com.lannedor.logica.gestor.GestorSemantico;
import com.lannedor.logica.probador.GestorDePrueba;
import com.fTextual.presentacion.pizarra.Pizarra;
import com.fTextual.repositorio.TMarcoTextual;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Arma marcos como lo hace el arranque de ejemplo y obra sobre ellos como un usuario.
 */
public class Marcos {
	/**
	 * These fields are public so that tests reach the shell, the frame, the ADA part and its
	 * editor directly.
	 */
	public Shell shell;
	public MarcoAvanzadoJava marco;
	public ADAJava ada;
	public Pizarra pizarra;

	public Marcos(TMarcoTextual tmt) {
		new File("complementos/fuentes").mkdirs();
		new File("complementos/librerias").mkdirs();
		// All frames use the default display, so several can be open in one test.
		shell = new Shell(Display.getDefault());
		marco = Ejemplo.armar(shell, tmt);
		ada = (ADAJava) marco.getMarcoTextual();
		pizarra = ada.getPizarra();
		shell.setSize(1200, 720);
		shell.open();
		// Pending events are handled before the constructor returns, so the frame is laid out and
		// ready.
		procesar();
	}

	/**
	 * Escribe el codigo en un proyecto temporal, bajo la carpeta de su paquete.
	 */
	public static String archivo(String paquete, String codigo) {
		// Takes the first word after "class " as the class name, for example Calc from "public
		// class Calc {".
		String clase = codigo.replaceAll("(?s).*?class (\\w+).*", "$1");
		try {
			// Each call makes a new temporary folder; a package such as a.b becomes the folders
			// a/b.
			File carpeta = new File(Files.createTempDirectory("proyecto").toFile(), paquete.replace('.', '/'));
			carpeta.mkdirs();
			File archivo = new File(carpeta, clase + ".java");
			Files.writeString(archivo.toPath(), codigo);
			return archivo.getPath();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Abre el archivo como el arranque de ejemplo.
	 */
	public void abrir(String paquete, String codigo) {
		// These are the same two calls that Ejemplo's main makes for its argument; the boolean
		// result is ignored here.
		ada.abrirUnArchivoDesdeElArbol(archivo(paquete, codigo));
		ada.actualizarLaEntradaDelNuevoArchivo();
		procesar();
	}

	public static void procesar() {
		Display d = Display.getDefault();
		// The loop stops when readAndDispatch finds no event; it never sleeps.
		while (d.readAndDispatch()) {
		}
	}

	public static void esperar(BooleanSupplier condicion) {
		// The wait is capped at 30 seconds, and a timeout returns without failing, leaving the
		// next assertion to report it.
		long fin = System.currentTimeMillis() + 30000;
		while (!condicion.getAsBoolean() && System.currentTimeMillis() < fin) {
			if (!Display.getDefault().readAndDispatch()) {
				// The empty 100 ms timer wakes sleep, so the condition is checked again even when
				// no other event arrives.
				Display.getDefault().timerExec(100, () -> {
				});
				Display.getDefault().sleep();
			}
		}
		procesar();
	}

	public GestorSemantico gestor() {
		return (GestorSemantico) ada.gestorSemantico;
	}

	public Depuracion depuracion() {
		return ada.depuracion;
	}

	public GestorDePrueba probador() {
		return (GestorDePrueba) ada.gestorDePrueba;
	}

	/**
	 * El tablero de anclas, puntos de parada y de prueba.
	 */
	public Composite tablero() {
		return gestor().getTableroDePuntosDeGestion();
	}

	public void dobleClic(int linea) {
		dobleClicEnY((linea - 1) * pizarra.getLineHeight() + pizarra.getLineHeight() / 2);
	}

	/**
	 * Doble clic en la primera fila de pixeles de la linea.
	 */
	public void dobleClicArriba(int linea) {
		dobleClicEnY((linea - 1) * pizarra.getLineHeight());
	}

	void dobleClicEnY(int y) {
		Event e = new Event();
		e.button = 1;
		e.y = y;
		// The event goes to the board beside the editor, with only the button and y set.
		tablero().notifyListeners(SWT.MouseDoubleClick, e);
		procesar();
	}

	ToolBar barra() {
		// The toolbar is searched among the children of the editor's great-grandparent; null comes
		// back if there is none.
		for (Control c : ((Composite) ada.getPizarra().getParent().getParent().getParent()).getChildren()) {
			if (c instanceof ToolBar) {
				return (ToolBar) c;
			}
		}
		return null;
	}

	public void pulsar(String boton) {
		// Every item whose text matches fires; a label with no match does nothing.
		for (ToolItem item : barra().getItems()) {
			if (boton.equals(item.getText())) {
				item.notifyListeners(SWT.Selection, new Event());
			}
		}
		procesar();
	}

	/**
	 * Escribe una instruccion de jdb en el campo de la barra y la lanza.
	 */
	public void instruccion(String instruccion) {
		// The first child of the bar is the command field.
		Text campo = (Text) barra().getChildren()[0];
		campo.setText(instruccion);
		campo.notifyListeners(SWT.DefaultSelection, new Event());
		procesar();
	}

	/**
	 * Escribe una linea nueva delante de la linea n (desde 1).
	 */
	public void escribirLinea(int n, String texto) {
		// Inserts the text and a line break at the start of line n, so the old line n moves down.
		pizarra.replaceTextRange(pizarra.getOffsetAtLine(n - 1), 0, texto + "\n");
		procesar();
	}

	public void borrarLinea(int n) {
		int inicio = pizarra.getOffsetAtLine(n - 1);
		// Removes line n with its line break, from its start to the start of the next line, which
		// must exist.
		pizarra.replaceTextRange(inicio, pizarra.getOffsetAtLine(n) - inicio, "");
		procesar();
	}
}
