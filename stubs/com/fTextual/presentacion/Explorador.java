// Stand-in for the host IDE's textual explorer: the JDK and the libraries of the project.
package com.fTextual.presentacion;

import java.util.ArrayList;
import java.util.List;

public class Explorador {
	public static String[] COMPILADOR_JRE = com.gui.presentacion.explorador.Explorador.COMPILADOR_JRE;
	public static List<String> LIBRERIAS = new ArrayList<>();

	public static void adicionarLibreria(String libreria, List<String> librerias) {
		if (!librerias.contains(libreria)) {
			librerias.add(libreria);
		}
	}

	public static void borrarLibreria(String libreria) {
		LIBRERIAS.remove(libreria);
	}
}
