/*
 * Checks the test generator. Test points on method declarations pick the operations, and Probar
 * replaces the editor content with a generated PruebaCalc.java that calls each marked method with
 * default arguments. Running it prints each result, and Parar prueba brings back the original
 * file.
 */
package com.lannedor.logica.probador;

import static org.junit.jupiter.api.Assertions.*;

import com.lannedor.presentacion.Marcos;
import com.fTextual.presentacion.pizarra.modos.ModoDeEdicion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

public class PruebaTest {
	static final String CODIGO = "package p;\n\npublic class Calc {\n\tpublic int suma(int a, int b) {\n\t\treturn a + b + 1;\n\t}\n\n"
			+ "\tpublic static String nombre(String s) {\n\t\treturn \"calc\" + s;\n\t}\n\n\tpublic void nada() {\n\t}\n}\n";

	/**
	 * Captures standard output while firing the first item of the tester's bar, and restores the
	 * old stream in finally even if the run throws.
	 */
	static String correr(Marcos m) {
		PrintStream salidaOriginal = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(salida, true));
		try {
			m.probador().barra.getItem(0).notifyListeners(SWT.Selection, new Event());
		} finally {
			System.setOut(salidaOriginal);
		}
		return salida.toString();
	}

	@Test
	public void probarCorreLasOperacionesMarcadasYPararPruebaDevuelveElArchivo() {
		Marcos m = new Marcos(null);
		m.abrir("p", CODIGO);
		String codigo = m.pizarra.getText();
		m.dobleClic(4);
		m.dobleClic(8);
		assertArrayEquals(new String[] { "suma", "nombre" }, m.probador().pintorDePuntos.getOperaciones());

		m.pulsar("Probar");
		assertTrue(m.ada.isProbando());
		assertEquals("PruebaCalc.java", m.ada.getNombreDelArchivo());
		assertTrue(m.pizarra.getText().contains("new Calc().suma(0, 0)"));
		assertTrue(m.pizarra.getText().contains("Calc.nombre(\"\")"));
		// nada has no point, so the generated test does not call it.
		assertFalse(m.pizarra.getText().contains("nada("));

		String salida = correr(m);
		// suma(0, 0) returns 0 + 0 + 1, which prints suma: 1; nombre("") returns calc.
		assertTrue(salida.contains("suma: 1"), salida);
		assertTrue(salida.contains("nombre: calc"), salida);

		m.pulsar("Parar prueba");
		assertFalse(m.ada.isProbando());
		assertEquals(codigo, m.pizarra.getText());
		assertEquals("Calc.java", m.ada.getNombreDelArchivo());
		assertTrue(m.pizarra.getModoDeOperacion() instanceof ModoDeEdicion);
		// The test points survive the test run.
		assertArrayEquals(new String[] { "suma", "nombre" }, m.probador().pintorDePuntos.getOperaciones());
	}

	@Test
	public void probarSinPuntosNiCarpetaDeLibreriasDaUnaPruebaQueCorre() {
		Marcos m = new Marcos(null);
		m.abrir("p", CODIGO);
		new File("complementos/librerias").delete();
		m.pulsar("Probar");
		// With no points and without the libraries folder, the generated test still runs and its
		// output starts with its heading.
		assertTrue(correr(m).startsWith("Prueba de Calc"));
	}
}
