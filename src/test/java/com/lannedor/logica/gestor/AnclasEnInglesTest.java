/*
 * With the English locale, English anchor ids map to the same categories as the Spanish ones. A
 * collaborators anchor, category crc, has its description cut to 400 characters, like the Spanish
 * responsibilities anchor.
 */
package com.lannedor.logica.gestor;

import static org.junit.jupiter.api.Assertions.*;

import com.lannedor.presentacion.Marcos;

import java.util.Locale;

import org.junit.jupiter.api.Test;

public class AnclasEnInglesTest {

	@Test
	public void losIdsEnInglesHacenSusAnclasYLosColaboradoresSeLimitanComoCRC() {
		Locale.setDefault(Locale.ENGLISH);
		Marcos m = new Marcos(null);
		m.abrir("p", AnclasTest.CODIGO);
		m.escribirLinea(3, "//*author");
		m.escribirLinea(5, "//*collaborators");
		m.escribirLinea(7, "//*task");
		assertEquals("copyright", AnclasTest.ancla(m, "//*author").getCategoria());
		assertEquals("crc", AnclasTest.ancla(m, "//*collaborators").getCategoria());
		assertEquals("task", AnclasTest.ancla(m, "//*task").getCategoria());

		// The answer is queued before the double-click that opens the dialog: 500 characters are
		// typed and 400 must be kept.
		AnclasTest.responder("b".repeat(500), "Ok");
		m.dobleClic(5);
		assertEquals(400, AnclasTest.ancla(m, "//*collaborators").getDescripcion().length());
	}
}
