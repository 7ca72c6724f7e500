/*
 * Checks the breakpoint gutter and the parsing of jdb listings. Breakpoints are toggled by
 * double-clicks on the shared board, follow their line when text is inserted above, and vanish
 * with their line. The listing parser removes the leading line numbers and the => marker to
 * rebuild the editor text and find the stop line.
 */
package com.lannedor.logica.depurador;

import static org.junit.jupiter.api.Assertions.*;

import com.lannedor.logica.probador.PintorDePuntosDePrueba;
import com.lannedor.presentacion.Marcos;

import java.util.List;

import org.junit.jupiter.api.Test;

public class PuntosDeParadaTest {

	@Test
	public void unDobleClicEnUnaDeclaracionPoneOQuitaElPuntoQueSigueASuLinea() {
		Marcos m = new Marcos(null);
		m.abrir("p", DepuracionTest.CODIGO);
		m.dobleClic(5);
		assertEquals(1, PintorDePuntosDeParada.puntos.size());
		PuntoDeParada punto = PintorDePuntosDeParada.puntos.get(0);
		assertEquals(5, punto.getLinea());
		// The class id is the package, a dot, then the file name.
		assertEquals("p.Calc.java", punto.getClase());
		// Only statement lines take a point: double-clicks on main's declaration (4), the closing
		// brace (8) and the blank line (2) leave one point.
		m.dobleClic(4);
		m.dobleClic(8);
		m.dobleClic(2);
		assertEquals(1, PintorDePuntosDeParada.puntos.size());
		// la primera fila de pixeles de la linea 6 es de la linea 6, no del punto de la 5
		m.dobleClicArriba(6);
		assertEquals(2, PintorDePuntosDeParada.puntos.size());
		m.dobleClicArriba(6);
		assertEquals(List.of(punto), PintorDePuntosDeParada.puntos);

		m.escribirLinea(1, "");
		assertEquals(6, punto.getLinea());
		m.dobleClic(6);
		assertTrue(PintorDePuntosDeParada.puntos.isEmpty());

		m.dobleClic(7);
		assertEquals(1, PintorDePuntosDeParada.puntos.size());
		// Deleting the line that holds a point removes the point.
		m.borrarLinea(7);
		assertTrue(PintorDePuntosDeParada.puntos.isEmpty());
	}

	@Test
	public void elListadoDeJdbDaElTextoLimpioSuPrimeraLineaYLaDeParada() {
		Marcos m = new Marcos(null);
		OrganizadorDelTextoDeDepuracion organizador = m.depuracion().organizadorDelTextoDeDepuracion;
		// Worked example: the line numbers 12 and 13 and the => marker are cut, leaving "    int
		// a;" and "   a++;". The prompt line main[1] is dropped and lines are joined with \r\n.
		// The first listed line is 12, and the stop is on the second line, the one with =>.
		organizador.organizarElTextoDeDepuracion("12    int a;\n13 =>   a++;\nmain[1] ");
		assertEquals("    int a;\r\n   a++;\r\n", m.pizarra.getText());
		assertEquals(12, organizador.lineaInicialDelCodigo);
		assertEquals(2, organizador.lineaDeParada);

		organizador.organizarElTextoDeDepuracion("20    int b;\n");
		// Neither listing replaces the text shown above: the first has no => line, and the second
		// holds a line that does not start with a number.
		organizador.organizarElTextoDeDepuracion("20    int b;\nsinEspacio\n21 =>   b++;\n");
		assertEquals("    int a;\r\n   a++;\r\n", m.pizarra.getText());

		// una linea vacia cuenta una sola linea
		organizador.organizarElTextoDeDepuracion("30    int c;\n\r\n32 =>   c++;\n");
		// The lines are c on 1, the blank on 2 and c++ on 3.
		assertEquals(3, organizador.lineaDeParada);
		assertEquals("   c++;", m.pizarra.getLine(organizador.lineaDeParada - 1));
	}

	@Test
	public void losPuntosDeOtroArchivoAbiertoSiguenAlEscribirEnEste() {
		Marcos m = new Marcos(null);
		m.abrir("p", DepuracionTest.CODIGO);
		m.dobleClic(4);
		m.dobleClic(5);
		Marcos otro = new Marcos(null);
		otro.abrir("q", "package q;\n\npublic class Otra {\n\tvoid f() {\n\t\tf();\n\t}\n}\n");
		// Editing a second frame must leave the first frame's points alone. The static lists still
		// hold one point each, and each frame's painter reports only its own operations.
		otro.escribirLinea(1, "");
		assertEquals(1, PintorDePuntosDeParada.puntos.size());
		assertEquals(1, PintorDePuntosDePrueba.puntos.size());
		assertNull(otro.probador().getPintorDePuntos().getOperaciones());
		assertArrayEquals(new String[] { "main" }, m.probador().getPintorDePuntos().getOperaciones());
	}
}
