package com.lannedor.logica.gestor;

import static org.junit.jupiter.api.Assertions.*;

import com.lannedor.presentacion.Marcos;

import java.util.Arrays;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AnclasTest {
	static final String CODIGO = "package p;\n\npublic class A {\n\tpublic void m() {\n\t\tint x = 1;\n\t}\n}\n";

	@BeforeAll
	static void enEspanol() {
		Locale.setDefault(new Locale("es"));
	}

	public static AnclaSemantica ancla(Marcos m, String declaracion) {
		// Matches the whole declaration text exactly and returns the first match or null, so tests
		// check a removal with assertNull, and a tab-indented line never matches an unindented id.
		return m.gestor().getAnclasSemanticas().stream().filter(a -> a.getDeclaracion().equals(declaracion)).findFirst().orElse(null);
	}

	/**
	 * Las tres anclas del ejemplo: autor en la linea 3, responsabilidades en la 5, tarea en la 7.
	 */
	public static Marcos conAnclas() {
		Marcos m = new Marcos(null);
		m.abrir("p", CODIGO);
		// Each insertion shifts the lines below it, so the later numbers already count the earlier
		// insertions: autor ends on 3 above the class, responsabilidades on 5 above m, and tarea
		// on 7 above int x.
		m.escribirLinea(3, "//*autor");
		m.escribirLinea(5, "//*responsabilidades");
		m.escribirLinea(7, "//*tarea");
		return m;
	}

	@Test
	public void lasLineasConIdSonAnclasQueSiguenASuLineaYSeVanConElla() {
		Marcos m = conAnclas();
		assertEquals(3, m.gestor().getAnclasSemanticas().size());
		assertEquals("autoria", ancla(m, "//*autor").getCategoria());
		assertEquals(3, ancla(m, "//*autor").getLineaRelativa());
		assertEquals("crc", ancla(m, "//*responsabilidades").getCategoria());
		assertEquals(5, ancla(m, "//*responsabilidades").getLineaRelativa());
		assertEquals("tarea", ancla(m, "//*tarea").getCategoria());
		assertEquals(7, ancla(m, "//*tarea").getLineaRelativa());

		// Inserting an empty line at the top moves every anchor down by one.
		m.escribirLinea(1, "");
		assertEquals(4, ancla(m, "//*autor").getLineaRelativa());
		assertEquals(6, ancla(m, "//*responsabilidades").getLineaRelativa());
		assertEquals(8, ancla(m, "//*tarea").getLineaRelativa());

		m.borrarLinea(8);
		m.borrarLinea(4);
		assertNull(ancla(m, "//*tarea"));
		assertNull(ancla(m, "//*autor"));
		assertEquals(1, m.gestor().getAnclasSemanticas().size());

		// mientras se escribe, una llave de cierre puede ir antes de la primera de apertura
		m.pizarra.setText("}\n//*autor\n{\n");
		assertEquals(2, ancla(m, "//*autor").getLineaRelativa());
	}

	@Test
	public void unReescaneoConservaLasAnclasExistentesYSusDescripciones() {
		Marcos m = conAnclas();
		AnclaSemantica autor = ancla(m, "//*autor"), tarea = ancla(m, "//*tarea");
		autor.setDescripcion("Ana");
		tarea.setDescripcion("probar m");
		// The rescan after this insertion reuses the same anchor objects, so their descriptions
		// survive and tarea moves from 7 to 8.
		m.escribirLinea(6, "\t\tint y = 2;");
		assertSame(autor, ancla(m, "//*autor"));
		assertSame(tarea, ancla(m, "//*tarea"));
		assertEquals("Ana", autor.getDescripcion());
		assertEquals("probar m", tarea.getDescripcion());
		assertEquals(8, tarea.getLineaRelativa());
		assertEquals(3, m.gestor().getAnclasSemanticas().size());
	}

	@Test
	public void unIdDesconocidoEsGeneralUnaLineaSangradaNoEsAnclaYLasDelMetodoSeVanConEl() {
		Marcos m = conAnclas();
		// These insertions leave a second tarea above the class on 4, the tab-indented line on 7,
		// revisar on 8 and m on 9.
		m.escribirLinea(6, "//*revisar");
		m.escribirLinea(6, "\t//*fantasma");
		m.escribirLinea(4, "//*tarea");
		assertEquals("general", ancla(m, "//*revisar").getCategoria());
		assertTrue(ancla(m, "//*revisar").isEnElInteriorDeLaClase());
		assertNull(ancla(m, "\t//*fantasma"));
		// Two anchors may share the same id.
		assertEquals(2, m.gestor().getAnclasSemanticas().stream().filter(a -> a.getDeclaracion().equals("//*tarea")).count());

		// el metodo m ocupa de la linea 9 a la 13
		for (int i = 0; i < 5; i++) {
			m.borrarLinea(9);
		}
		assertEquals(1, m.gestor().getAnclasSemanticas().stream().filter(a -> a.getDeclaracion().equals("//*tarea")).count());
		// The surviving tarea is the one above the class, outside any block.
		assertFalse(ancla(m, "//*tarea").perteneceAUnBloque());
	}

	static String[] ids(String[][] tabla) {
		// Keeps the first column, the id, of each row of the table; a null table stays null.
		return tabla == null ? null : Arrays.stream(tabla).map(f -> f[0]).toArray(String[]::new);
	}

	@Test
	public void lasAnclasPosiblesDependenDelLugar() {
		Marcos m = new Marcos(null);
		m.abrir("p", CODIGO);
		m.escribirLinea(6, "//*");
		m.escribirLinea(4, "//*");
		m.escribirLinea(1, "//*");
		String[][] lugares = { { "1", "autor", "version", "fecha" },
				{ "5", "responsabilidades", "colaboradores", "fantasma", "comando", "metrica" },
				{ "8", "tarea", "precondicion", "poscondicion", "fantasma", "metrica" } };
		for (String[] lugar : lugares) {
			m.pizarra.setCaretOffset(m.pizarra.getOffsetAtLine(Integer.parseInt(lugar[0]) - 1) + 3);
			assertArrayEquals(Arrays.copyOfRange(lugar, 1, lugar.length), ids(m.gestor().getAnclasPosibles()));
		}
		m.pizarra.setCaretOffset(m.pizarra.getOffsetAtLine(8));
		assertNull(m.gestor().getAnclasPosibles());
	}

	@Test
	public void ctrlEspacioEnUnaLineaVaciaDeAnclaEscribeElIdEscogido() {
		Marcos m = new Marcos(null);
		m.abrir("p", CODIGO);
		m.escribirLinea(6, "//*");
		m.pizarra.setCaretOffset(m.pizarra.getOffsetAtLine(5) + 3);
		Event tecla = new Event();
		tecla.keyCode = ' ';
		tecla.character = ' ';
		tecla.stateMask = SWT.CTRL;
		m.pizarra.notifyListeners(SWT.KeyDown, tecla);
		// The completion list is the first control of the only child shell of the frame's shell.
		Table lista = (Table) m.shell.getShells()[0].getChildren()[0];
		assertEquals("fantasma", lista.getItem(3).getText());
		lista.setSelection(3);
		// DefaultSelection confirms the chosen row the way Enter does.
		lista.notifyListeners(SWT.DefaultSelection, new Event());
		Marcos.procesar();
		assertEquals("//*fantasma", m.pizarra.getLine(5));
		assertEquals("antipatron", ancla(m, "//*fantasma").getCategoria());
		// The popup shell is closed after the choice.
		assertEquals(0, m.shell.getShells().length);
	}

	/**
	 * responder's timer writes this value, and the test reads it after the double-click.
	 */
	static Point tamañoDelDialogo;

	/**
	 * Responde al dialogo de la descripcion cuando se abra: anota su tamaño, escribe texto y pulsa
	 * el boton.
	 */
	static void responder(String texto, String boton) {
		// The answer runs as a 200 ms timer on the UI thread, after the double-click has opened
		// the dialog.
		Display.getDefault().timerExec(200, () -> {
			for (Shell dialogo : Display.getDefault().getShells()) {
				// The description dialog is recognised as a shell whose first child is a Text; its
				// second child holds the two buttons.
				if (dialogo.getChildren()[0] instanceof Text) {
					tamañoDelDialogo = dialogo.getSize();
					((Text) dialogo.getChildren()[0]).setText(texto);
					Control[] botones = ((Composite) dialogo.getChildren()[1]).getChildren();
					// The wanted button is picked by its trimmed label: the first button is used
					// if it matches, otherwise the second.
					Control pulsado = ((Button) botones[0]).getText().trim().equals(boton) ? botones[0] : botones[1];
					pulsado.notifyListeners(SWT.Selection, new Event());
				}
			}
		});
	}

	@Test
	public void elDialogoDeUnAnclaGuardaConOkYNoConCancelYLimitaLasDeCRC() {
		Marcos m = conAnclas();
		String largo = "a".repeat(500);
		responder(largo, "Ok");
		// autor is not a crc anchor, so all 500 characters are stored.
		m.dobleClic(3);
		assertEquals(largo, ancla(m, "//*autor").getDescripcion());

		responder("nadie", "Cancel");
		// Cancel leaves the earlier description in place.
		m.dobleClic(3);
		assertEquals(largo, ancla(m, "//*autor").getDescripcion());

		responder(largo, "Ok");
		m.dobleClic(5);
		// responsabilidades is a crc anchor, so its text is cut to 400.
		assertEquals(400, ancla(m, "//*responsabilidades").getDescripcion().length());

		// Con su texto de 400 caracteres el dialogo se abre de 200x150, con Ok y Cancel a la vista.
		responder("", "Cancel");
		m.dobleClic(5);
		assertEquals(new Point(200, 150), tamañoDelDialogo);

		// la primera fila de pixeles de la linea 3 es de su ancla
		responder("Luis", "Ok");
		m.dobleClicArriba(3);
		assertEquals("Luis", ancla(m, "//*autor").getDescripcion());
	}
}
