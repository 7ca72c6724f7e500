// Stand-in for the host IDE's IMotor: a language engine that writes tests.
package com.gui.logica.api;

import java.util.List;

public interface IMotor {
	/**
	 * @return the test code and its file name
	 */
	String[] crearLaPrueba(String proyecto, String paquete, String archivo, String[] operaciones, List<String> librerias);
}
