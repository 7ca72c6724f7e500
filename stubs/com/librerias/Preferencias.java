// Stand-in for the host IDE's Preferencias: the language comes from the default locale.
package com.librerias;

import java.util.Locale;

public class Preferencias {
	public static boolean isEspanol() {
		return Locale.getDefault().getLanguage().equals("es");
	}
}
