// Stand-in for the host IDE's Lector: reads what a process prints, one burst at a time.
package com.hd.logica.procesos;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.function.Consumer;

public class Lector extends Thread {
	/**
	 * The program waits for input. jdb hands the program no input, so it is never seen waiting.
	 */
	public static boolean esperando;
	BufferedReader entrada;
	Consumer<String> alLeer;
	Runnable alTerminar;

	/**
	 * alLeer gets each burst of text once nothing more is ready; alTerminar runs at the end of the
	 * stream.
	 */
	public Lector(BufferedReader entrada, Consumer<String> alLeer, Runnable alTerminar) {
		this.entrada = entrada;
		this.alLeer = alLeer;
		this.alTerminar = alTerminar;
		setDaemon(true);
	}

	@Override
	public void run() {
		char[] b = new char[4096];
		StringBuilder trozo = new StringBuilder();
		try {
			for (int n; (n = entrada.read(b)) != -1;) {
				trozo.append(b, 0, n);
				if (!entrada.ready()) {
					alLeer.accept(trozo.toString());
					trozo.setLength(0);
				}
			}
		} catch (IOException e) {
			// the process was ended
		}
		if (trozo.length() > 0) {
			alLeer.accept(trozo.toString());
		}
		alTerminar.run();
	}
}
