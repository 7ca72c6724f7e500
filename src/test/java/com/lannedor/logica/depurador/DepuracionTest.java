/*
 * Drives whole debugging sessions through the Marcos helper: a breakpoint set by double-click, the
 * Depurar button, stepping and jdb commands, then Continuar or Parar. While paused, the editor is
 * read-only and shows the listing around the stop line. Afterwards, the tests check that the
 * original text, edit mode, anchors and points come back. The point lists are static and shared by
 * every open frame, so they are emptied before each test.
 */
package com.lannedor.logica.depurador;

import static com.lannedor.logica.gestor.AnclasTest.ancla;
import static org.junit.jupiter.api.Assertions.*;

import com.lannedor.logica.probador.PintorDePuntosDePrueba;
import com.lannedor.presentacion.Marcos;
import com.fTextual.presentacion.pizarra.modos.ModoDeEdicion;

import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class DepuracionTest {
	static final String CODIGO = "package p;\n\npublic class Calc {\n\tpublic static void main(String[] args) {\n"
			+ "\t\tint x = 1;\n\t\tx++;\n\t\tSystem.out.println(\"x=\" + x);\n\t}\n}\n";

	/**
	 * Los marcos de las pruebas anteriores siguen abiertos, y con ellos sus puntos.
	 */
	@BeforeEach
	public void sinPuntosDeOtrasPruebas() {
		PintorDePuntosDeParada.puntos.clear();
		PintorDePuntosDePrueba.puntos.clear();
	}

	@Test
	public void unaSesionParaEnElPuntoDaPasosYDevuelveElCodigoAlTerminar() {
		Marcos m = new Marcos(null);
		m.abrir("p", CODIGO);
		String codigo = m.pizarra.getText();
		m.dobleClic(5);
		m.pulsar("Depurar");
		OrganizadorDelTextoDeDepuracion organizador = m.depuracion().organizadorDelTextoDeDepuracion;
		Marcos.esperar(() -> organizador.lineaDeParada > 0);
		assertFalse(m.pizarra.getEditable());
		assertEquals(1, organizador.lineaInicialDelCodigo);
		assertEquals("int x = 1;", m.pizarra.getLine(organizador.lineaDeParada - 1).trim());

		m.pulsar("Paso sobre");
		Marcos.esperar(() -> m.pizarra.getLine(organizador.lineaDeParada - 1).contains("x++"));
		// The stop line is mapped back to the source as first listed line plus stop line minus
		// one, and it must be 6, the x++ line of CODIGO.
		assertEquals(6, organizador.lineaInicialDelCodigo + organizador.lineaDeParada - 1);
		// The jdb command runs before x++ has executed, so the debug result must report x = 1.
		m.instruccion("print x");
		Marcos.esperar(() -> m.ada.getResultadoDeDepuracion().toString().contains("x = 1"));

		m.pulsar("Continuar");
		// Continuar lets the program finish on its own, so the test waits until isDepurando turns
		// false before checking the output.
		Marcos.esperar(() -> !m.ada.isDepurando());
		assertTrue(m.ada.getResultadoDeDepuracion().toString().contains("x=2"));
		assertEquals(codigo, m.pizarra.getText());
		assertTrue(m.pizarra.getEditable());
		assertTrue(m.pizarra.getModoDeOperacion() instanceof ModoDeEdicion);
	}

	@Test
	public void sinPaquetePararDevuelveElCodigoYLosPuntos() {
		Marcos m = new Marcos(null);
		m.abrir("", CODIGO.replace("package p;\n", ""));
		String codigo = m.pizarra.getText();
		m.dobleClic(5);
		m.pulsar("Depurar");
		OrganizadorDelTextoDeDepuracion organizador = m.depuracion().organizadorDelTextoDeDepuracion;
		Marcos.esperar(() -> organizador.lineaDeParada > 0);
		assertEquals("x++;", m.pizarra.getLine(organizador.lineaDeParada - 1).trim());

		// The assertions right after Parar need no wait: the session is already over when the
		// press has been processed.
		m.pulsar("Parar");
		assertFalse(m.ada.isDepurando());
		assertEquals(codigo, m.pizarra.getText());
		assertTrue(m.pizarra.getModoDeOperacion() instanceof ModoDeEdicion);
		// The breakpoint outlived the session, so this double-click toggles it off and leaves the
		// list empty.
		m.dobleClic(5);
		assertTrue(PintorDePuntosDeParada.puntos.isEmpty());
	}

	@Test
	public void unCodigoQueNoCompilaMuestraSusErroresYNoDepura() {
		Marcos m = new Marcos(null);
		// Dropping the semicolon after x++ makes the code fail to compile.
		m.abrir("p", CODIGO.replace("x++;", "x++"));
		String codigo = m.pizarra.getText();
		m.pulsar("Depurar");
		assertFalse(m.ada.isDepurando());
		assertTrue(m.ada.getResultadoDeDepuracion().toString().contains("error"));
		assertEquals(codigo, m.pizarra.getText());
		assertTrue(m.pizarra.getEditable());
		// After the failed start the test-point painter is still switched on, as in plain editing.
		assertTrue(m.probador().getPintorDePuntos().isActivado());
	}

	@Test
	public void lasAnclasYLosPuntosSiguenTrasUnaPruebaYUnaDepuracion() {
		// Anchor ids are resolved in Spanish, so the locale is set before the frame is built.
		Locale.setDefault(new Locale("es"));
		Marcos m = new Marcos(null);
		m.abrir("p", CODIGO.replace("public class", "//*autor\npublic class").replace("\t\tint x", "//*tarea\n\t\tint x"));
		String codigo = m.pizarra.getText();
		ancla(m, "//*autor").setDescripcion("Ana");
		ancla(m, "//*tarea").setDescripcion("contar");
		// punto de prueba en main (linea 5) y de parada en int x (linea 7)
		m.dobleClic(5);
		m.dobleClic(7);
		assertEquals(1, PintorDePuntosDePrueba.puntos.size());
		assertEquals(1, PintorDePuntosDeParada.puntos.size());

		m.pulsar("Probar");
		m.pulsar("Parar prueba");
		assertEquals(codigo, m.pizarra.getText());
		assertEquals("Ana", ancla(m, "//*autor").getDescripcion());
		assertEquals("contar", ancla(m, "//*tarea").getDescripcion());
		assertEquals(1, PintorDePuntosDePrueba.puntos.size());

		m.pulsar("Depurar");
		Marcos.esperar(() -> m.depuracion().organizadorDelTextoDeDepuracion.lineaDeParada > 0);
		m.pulsar("Continuar");
		Marcos.esperar(() -> !m.ada.isDepurando());
		assertEquals(codigo, m.pizarra.getText());
		assertEquals("Ana", ancla(m, "//*autor").getDescripcion());
		assertEquals("contar", ancla(m, "//*tarea").getDescripcion());
		assertEquals(6, ancla(m, "//*tarea").getLineaRelativa());
		assertEquals(1, PintorDePuntosDePrueba.puntos.size());
		assertEquals(1, PintorDePuntosDeParada.puntos.size());
		// Restoring the text twice must not duplicate anchors: there are still exactly two.
		assertEquals(2, m.gestor().getAnclasSemanticas().size());
	}
}
