/*
 * Checks how the ADA frame is built, how opening a file passes its package and name to the frame's
 * parts, and that a frame rebuilt from a serialized TMarcoTextualADA shows the same text, anchors
 * and breakpoints. The gestor, the debugger and the tester share one board widget. As
 * Ejemplo.armar lays it out, the semantic viewer is the shell's second child.
 */
package com.lannedor.presentacion;

import static com.lannedor.logica.gestor.AnclasTest.ancla;
import static org.junit.jupiter.api.Assertions.*;

import com.lannedor.logica.depurador.PintorDePuntosDeParada;
import com.lannedor.logica.gestor.AnclaSemantica;
import com.lannedor.logica.gestor.AnclasTest;
import com.lannedor.presentacion.visor.VisorDeSemantica;
import com.lannedor.repositorio.TMarcoTextualADA;
import com.fTextual.presentacion.pizarra.modos.ModoDeEdicion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.widgets.Composite;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ADAJavaTest {

	@BeforeAll
	static void enEspanol() {
		Locale.setDefault(new Locale("es"));
	}

	@Test
	public void elMarcoArrancaEnEdicionConSuFuenteYUnSoloTableroParaLasTresPartes() {
		Marcos m = new Marcos(null);
		assertTrue(m.pizarra.getModoDeOperacion() instanceof ModoDeEdicion);
		assertEquals("Ubuntu Mono", m.pizarra.getFont().getFontData()[0].getName());
		Composite tablero = m.gestor().getTableroDePuntosDeGestion();
		assertSame(tablero, m.depuracion().getTableroDePuntosQuiebre());
		assertSame(tablero, m.probador().getTableroDePuntosPrueba());
		assertTrue(m.shell.getChildren()[1] instanceof VisorDeSemantica);
	}

	@Test
	public void abrirUnArchivoPasaSuPaqueteYNombreAlGestorYAlDepurador() {
		Marcos m = new Marcos(null);
		assertTrue(m.ada.abrirUnArchivoDesdeElArbol(Marcos.archivo("p", "package p;\n//*autor\npublic class A {\n}\n")));
		// The path is the package folder, the platform separator and the file name.
		String conPaquete = "p" + File.separator + "A.java";
		assertEquals(conPaquete, m.gestor().getNombreMasRuta());
		assertEquals(conPaquete, m.depuracion().getNombreMasRuta());
		Marcos.procesar();
		// The anchor's file name uses dots: package p and A.java give p.A.java.
		assertEquals("p.A.java", ancla(m, "//*autor").getNombreDelArchivoJavaAlQuePertenece());

		assertTrue(m.ada.abrirUnArchivoDesdeElArbol(Marcos.archivo("", "//*version\npublic class B {\n}\n")));
		Marcos.procesar();
		assertEquals("B.java", m.gestor().getNombreMasRuta());
		List<AnclaSemantica> anclas = m.gestor().getAnclasSemanticas();
		// Opening B replaces A's anchors; only B's one anchor is left.
		assertEquals(1, anclas.size());
		assertEquals("B.java", ancla(m, "//*version").getNombreDelArchivoJavaAlQuePertenece());

		// A path that does not exist returns false, and B.java stays the open file.
		assertFalse(m.ada.abrirUnArchivoDesdeElArbol("/no/existe/C.java"));
		assertEquals("B.java", m.ada.getNombreDelArchivo());
		// Changing the package updates the path held by the gestor, the debugger and the tester.
		m.ada.setRutaDelPaquete("q");
		String nuevo = "q" + File.separator + "B.java";
		assertEquals(nuevo, m.gestor().getNombreMasRuta());
		assertEquals(nuevo, m.depuracion().getNombreMasRuta());
		assertEquals(nuevo, m.probador().getNombreMasRuta());
	}

	@Test
	public void unMarcoHechoDeSuEstadoGuardadoMuestraElCodigoLasAnclasYLosPuntos() throws Exception {
		Marcos m = AnclasTest.conAnclas();
		ancla(m, "//*autor").setDescripcion("Ana");
		ancla(m, "//*tarea").setDescripcion("probar m");
		m.dobleClic(8);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The state makes an in-memory round trip through Java serialization, as Ejemplo does with
		// ada.estado.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(m.ada.getTMarco());
		}
		TMarcoTextualADA estado;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			estado = (TMarcoTextualADA) in.readObject();
		}

		Marcos r = new Marcos(estado);
		assertEquals(m.pizarra.getText(), r.pizarra.getText());
		assertEquals("A.java", r.ada.getNombreDelArchivo());
		assertEquals("p", r.ada.getRutaDelPaquete());
		assertEquals("Ubuntu Mono", r.pizarra.getFont().getFontData()[0].getName());
		assertEquals(3, r.gestor().getAnclasSemanticas().size());
		assertEquals("Ana", ancla(r, "//*autor").getDescripcion());
		assertEquals(3, ancla(r, "//*autor").getLineaRelativa());
		assertEquals("probar m", ancla(r, "//*tarea").getDescripcion());
		assertEquals(7, ancla(r, "//*tarea").getLineaRelativa());
		assertEquals(1, PintorDePuntosDeParada.puntos.size());
		assertEquals(8, PintorDePuntosDeParada.puntos.get(0).getLinea());

		// cerrar el primer marco no le quita su fuente al otro
		m.shell.dispose();
		assertFalse(r.pizarra.getFont().isDisposed());
	}
}
