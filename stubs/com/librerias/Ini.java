// Stand-in for the host IDE's Ini: its resource bundles, in the language of the default locale.
package com.librerias;

import java.util.Locale;
import java.util.ResourceBundle;

public class Ini {
	/**
	 * The bundle is looked up with the class loader of clase.
	 */
	public static ResourceBundle getRecursoDelIdioma(String nombre, Class<?> clase) {
		return ResourceBundle.getBundle(nombre, Locale.getDefault(), clase.getClassLoader());
	}
}
