/*
 * Checks that a default-built MarcoAvanzadoJava reports a license whose name, type and conditions
 * come from the shared etiquetas bundle, and whose provider and icon path are fixed strings.
 */
package com.lannedor;

import static org.junit.jupiter.api.Assertions.*;

import com.aia.logica.componentes.Licencia;

import org.junit.jupiter.api.Test;

public class MarcoAvanzadoJavaTest {

	@Test
	public void laLicenciaLeeLaDescripcionDelComponenteATravesDeLasEtiquetas() {
		Licencia licencia = new MarcoAvanzadoJava().getLicencia();
		assertEquals(MarcoAvanzadoJava.etiquetas.getString("nombreDeADA"), licencia.getNombre());
		assertEquals(MarcoAvanzadoJava.etiquetas.getString("tipoDeADA"), licencia.getTipo());
		assertEquals(MarcoAvanzadoJava.etiquetas.getString("condicionesDeADA"), licencia.getCondiciones());
		assertEquals("Equipo de ADA", licencia.getProveedor());
		assertEquals("AIA_GaleriaTextual_ADA/ada.png", licencia.getIcono());
		// This uses assertSame, not assertEquals, because the license image must be the very
		// instance that albumADA returns for that icon path.
		assertSame(MarcoAvanzadoJava.albumADA.getImagen(licencia.getIcono()), licencia.getImagen());
	}
}
