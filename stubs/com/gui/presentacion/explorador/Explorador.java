// Stand-in for the host IDE's project explorer: the javac and java of this JDK.
package com.gui.presentacion.explorador;

import java.io.File;

public class Explorador {
	static final String BIN = System.getProperty("java.home") + File.separator + "bin" + File.separator;
	public static String[] COMPILADOR_JRE = { BIN + "javac", BIN + "java" };
}
