// Stand-in for the host IDE's AComponente: a pluggable component, described by the file
// descriptor.properties that ships with its resources, in the package of its class.
package com.aia.logica.plataforma.conectables.componente;

import com.aia.logica.componentes.Licencia;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public abstract class AComponente {
	protected Descripcion descripcion = new Descripcion();

	public AComponente() {
		Properties p = new Properties();
		try (InputStream in = getClass().getResourceAsStream("descriptor.properties")) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		descripcion.icono = p.getProperty("icono");
		descripcion.condiciones = p.getProperty("condiciones");
		descripcion.nombre = p.getProperty("nombre");
		descripcion.proveedor = p.getProperty("proveedor");
		descripcion.tipo = p.getProperty("tipo");
	}

	public abstract Licencia getLicencia();

	public static class Descripcion {
		public String icono, condiciones, nombre, proveedor, tipo;
	}
}
