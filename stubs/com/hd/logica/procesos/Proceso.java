// Stand-in for the host IDE's Proceso: a started process and its streams.
package com.hd.logica.procesos;

import com.hd.api.IProceso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

public class Proceso implements IProceso {
	Process proceso;
	BufferedReader salida, errores;

	public Proceso(String... comando) {
		try {
			proceso = new ProcessBuilder(comando).start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		salida = new BufferedReader(new InputStreamReader(proceso.getInputStream()));
		errores = new BufferedReader(new InputStreamReader(proceso.getErrorStream()));
	}

	public BufferedReader getSalida() {
		return salida;
	}

	public BufferedReader getErrores() {
		return errores;
	}

	public void destruir() {
		proceso.destroy();
	}
}
