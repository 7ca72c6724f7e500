package com.lannedor.logica.depurador;

import static org.junit.jupiter.api.Assertions.*;

import com.lannedor.presentacion.Marcos;
import com.fTextual.presentacion.pizarra.modos.ModoDeEdicion;

import org.junit.jupiter.api.Test;

public class DepuracionTest {
	static final String CODIGO = "package p;\n\npublic class Calc {\n\tpublic static void main(String[] args) {\n"
			+ "\t\tint x = 1;\n\t\tx++;\n\t\tSystem.out.println(\"x=\" + x);\n\t}\n}\n";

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
		assertEquals(6, organizador.lineaInicialDelCodigo + organizador.lineaDeParada - 1);
		m.instruccion("print x");
		Marcos.esperar(() -> m.ada.getResultadoDeDepuracion().toString().contains("x = 1"));

		m.pulsar("Continuar");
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

		m.pulsar("Parar");
		assertFalse(m.ada.isDepurando());
		assertEquals(codigo, m.pizarra.getText());
		assertTrue(m.pizarra.getModoDeOperacion() instanceof ModoDeEdicion);
		m.dobleClic(5);
		assertTrue(PintorDePuntosDeParada.puntos.isEmpty());
	}

	@Test
	public void unCodigoQueNoCompilaMuestraSusErroresYNoDepura() {
		Marcos m = new Marcos(null);
		m.abrir("p", CODIGO.replace("x++;", "x++"));
		String codigo = m.pizarra.getText();
		m.pulsar("Depurar");
		assertFalse(m.ada.isDepurando());
		assertTrue(m.ada.getResultadoDeDepuracion().toString().contains("error"));
		assertEquals(codigo, m.pizarra.getText());
		assertTrue(m.pizarra.getEditable());
	}
}
