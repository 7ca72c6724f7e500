// Stand-in for the host IDE's Ejecucion: compiles a file's code and runs it with this JDK's java,
// printing what it prints.
package com.hd.logica.controladores.corrida;

import com.hd.logica.compilador.Compilador;
import com.patrones.gof.mediador.IColega;
import com.patrones.gof.mediador.IMediador;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Ejecucion {
	static final int SEGUNDOS_DE_ESPERA = 60;
	String[] compiladorJRE;
	protected Process proceso;

	public Ejecucion(IMediador directorDeArtefactos, IColega pizarra, String[] COMPILADOR_JRE, int cambiado_por_xxx) {
		this.compiladorJRE = COMPILADOR_JRE;
	}

	/**
	 * A program that runs longer than a minute is ended.
	 * 
	 * @return what it printed, or the compiler's errors
	 */
	public String ejecutar(String archivo, String proyecto, String paquete, String codigo, List<String> librerias) {
		Compilador compilador = Compilador.instanciar();
		String salida = "";
		if (!compilador.compilar(codigo, paquete, archivo, proyecto, librerias)) {
			salida = compilador.getErrores();
		} else {
			try {
				File registro = File.createTempFile("ejecucion", ".txt");
				proceso = new ProcessBuilder(compiladorJRE[1], "-cp", compilador.getClasspath(librerias), compilador.getClase())
						.redirectErrorStream(true).redirectOutput(registro).start();
				proceso.getOutputStream().close();
				if (!proceso.waitFor(SEGUNDOS_DE_ESPERA, TimeUnit.SECONDS)) {
					proceso.destroy();
				}
				proceso = null;
				salida = Files.readString(registro.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		System.out.print(salida);
		return salida;
	}
}
