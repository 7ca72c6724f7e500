package com.lannedor.logica.depurador;

import static org.junit.jupiter.api.Assertions.*;

import com.lannedor.presentacion.Marcos;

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
		assertEquals("p.Calc.java", punto.getClase());
		m.dobleClic(4);
		m.dobleClic(8);
		m.dobleClic(2);
		assertEquals(1, PintorDePuntosDeParada.puntos.size());

		m.escribirLinea(1, "");
		assertEquals(6, punto.getLinea());
		m.dobleClic(6);
		assertTrue(PintorDePuntosDeParada.puntos.isEmpty());

		m.dobleClic(7);
		assertEquals(1, PintorDePuntosDeParada.puntos.size());
		m.borrarLinea(7);
		assertTrue(PintorDePuntosDeParada.puntos.isEmpty());
	}

	@Test
	public void elListadoDeJdbDaElTextoLimpioSuPrimeraLineaYLaDeParada() {
		Marcos m = new Marcos(null);
		OrganizadorDelTextoDeDepuracion organizador = m.depuracion().organizadorDelTextoDeDepuracion;
		organizador.orgaizarElTextoDeDepuracion("12    int a;\n13 =>   a++;\nmain[1] ");
		assertEquals("    int a;\r\n   a++;\r\n", m.pizarra.getText());
		assertEquals(12, organizador.lineaInicialDelCodigo);
		assertEquals(2, organizador.lineaDeParada);

		organizador.orgaizarElTextoDeDepuracion("20    int b;\n");
		organizador.orgaizarElTextoDeDepuracion("20    int b;\nsinEspacio\n21 =>   b++;\n");
		assertEquals("    int a;\r\n   a++;\r\n", m.pizarra.getText());
	}
}
