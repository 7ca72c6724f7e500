// Stand-in for the host IDE's Escritor: writes the commands of a debug session to jdb.
package com.hd.logica.procesos;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class Escritor {
	/**
	 * The last command written was cont.
	 */
	public static boolean esContinue;
	Writer entrada;

	public Escritor(Proceso proceso) {
		entrada = new OutputStreamWriter(proceso.proceso.getOutputStream());
	}

	public void escribir(String comando) {
		esContinue = comando.equals("cont");
		try {
			entrada.write(comando + "\n");
			entrada.flush();
		} catch (IOException e) {
			// jdb has already ended; its end is reported by the Lector
		}
	}
}
