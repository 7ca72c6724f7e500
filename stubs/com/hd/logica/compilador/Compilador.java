// Stand-in for the host IDE's Compilador: compiles a file's code, with debug information, into a
// fresh folder, finding the other classes of its project there.
package com.hd.logica.compilador;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

public class Compilador {
	File fuentes, clases;
	String clase, errores = "";

	public static Compilador instanciar() {
		return new Compilador();
	}

	/**
	 * @return false, with the errors in getErrores(), when the code does not compile
	 */
	public boolean compilar(String codigo, String paquete, String archivo, String proyecto, List<String> librerias) {
		clase = (paquete.isEmpty() ? "" : paquete + ".") + archivo.replaceAll("\\.java$", "");
		try {
			File raiz = Files.createTempDirectory("compilador").toFile();
			fuentes = new File(raiz, "fuentes");
			clases = new File(raiz, "clases");
			File fuente = new File(fuentes, clase.replace('.', File.separatorChar) + ".java");
			fuente.getParentFile().mkdirs();
			clases.mkdirs();
			Files.writeString(fuente.toPath(), codigo);
			ByteArrayOutputStream salida = new ByteArrayOutputStream();
			boolean compilo = ToolProvider.getSystemJavaCompiler().run(null, salida, salida, "-g", "-d", clases.getPath(),
					"-sourcepath", getRutaDeFuentes(proyecto), "-classpath", getClasspath(librerias), fuente.getPath()) == 0;
			errores = salida.toString();
			return compilo;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Fully qualified name of the class compiled last.
	 */
	public String getClase() {
		return clase;
	}

	public String getErrores() {
		return errores;
	}

	public String getRutaDeFuentes(String proyecto) {
		return fuentes + File.pathSeparator + proyecto;
	}

	public String getClasspath(List<String> librerias) {
		List<String> ruta = new ArrayList<>(librerias);
		ruta.add(0, clases.getPath());
		return String.join(File.pathSeparator, ruta);
	}
}
