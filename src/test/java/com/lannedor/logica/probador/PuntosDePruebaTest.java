/*
 * Checks test points: a double-click on a method declaration toggles a point bound to that method,
 * and other lines take none. The point follows its line when text is inserted above, and deleting
 * the method removes it.
 */
package com.lannedor.logica.probador;

import static org.junit.jupiter.api.Assertions.*;

import com.lannedor.presentacion.Marcos;

import java.util.List;

import org.junit.jupiter.api.Test;

public class PuntosDePruebaTest {

	@Test
	public void unDobleClicEnLaDeclaracionDeUnMetodoPoneOQuitaElPuntoQueSigueAlMetodo() {
		Marcos m = new Marcos(null);
		m.abrir("p", PruebaTest.CODIGO);
		m.dobleClic(4);
		assertEquals(1, PintorDePuntosDePrueba.puntos.size());
		PuntoDePrueba punto = PintorDePuntosDePrueba.puntos.get(0);
		assertEquals("suma", punto.getNombreDelBloqueAlQuePertenece());
		m.dobleClic(5);
		m.dobleClic(7);
		// la primera fila de pixeles de la linea 5 no es de la declaracion de la linea 4
		m.dobleClicArriba(5);
		assertEquals(List.of(punto), PintorDePuntosDePrueba.puntos);

		m.escribirLinea(1, "");
		assertEquals(5, punto.getLineaRelativa());
		m.dobleClic(5);
		assertTrue(PintorDePuntosDePrueba.puntos.isEmpty());
		assertNull(m.probador().pintorDePuntos.getOperaciones());

		m.dobleClic(13);
		assertArrayEquals(new String[] { "nada" }, m.probador().pintorDePuntos.getOperaciones());
		m.borrarLinea(13);
		m.borrarLinea(13);
		assertTrue(PintorDePuntosDePrueba.puntos.isEmpty());
	}
}
