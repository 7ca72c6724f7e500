// Stand-in for the host IDE's "Motor de Java": writes a test of a class that calls each marked
// operation with default arguments and prints its result.
package com.gui.logica;

import com.fTextual.logica.editor.OrganizadorDeBloques;
import com.gui.logica.api.IMotor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class MotorDeJava implements IMotor {

	/**
	 * The operations are read from the file at proyecto/paquete/archivo; the test is a class of
	 * the same package, "Prueba" + the class's name. operaciones may be null.
	 */
	public String[] crearLaPrueba(String proyecto, String paquete, String archivo, String[] operaciones, List<String> librerias) {
		String clase = archivo.replaceAll("\\.java$", "");
		List<OrganizadorDeBloques.Bloque> bloques = new ArrayList<>();
		try {
			bloques = OrganizadorDeBloques.sacarBloques(Files.readString(Path.of(proyecto, paquete.replace('.', File.separatorChar), archivo)));
		} catch (IOException e) {
			// without its source, each operation is reported as not found
		}
		StringBuilder s = new StringBuilder(paquete.isEmpty() ? "" : "package " + paquete + ";\r\n\r\n");
		s.append("public class Prueba").append(clase).append(" {\r\n\tpublic static void main(String[] args) {\r\n");
		s.append("\t\tSystem.out.println(\"Prueba de ").append(clase).append("\");\r\n");
		for (String operacion : operaciones == null ? new String[0] : operaciones) {
			String[] firma = null;
			for (OrganizadorDeBloques.Bloque bloque : bloques) {
				if (bloque.getFirma()[4].equals(operacion) && bloque.getFirma()[2].equals(clase) && firma == null) {
					firma = bloque.getFirma();
				}
			}
			if (firma == null) {
				s.append("\t\tSystem.out.println(\"").append(operacion).append(": operacion no encontrada\");\r\n");
				continue;
			}
			String llamada = (firma[1].isEmpty() ? "new " : firma[0].matches(".*\\bstatic\\b.*") ? clase + "." : "new " + clase + "().")
					+ operacion + "(" + argumentos(firma[3]) + ")";
			s.append("\t\ttry {\r\n\t\t\t");
			if (firma[1].equals("void")) {
				s.append(llamada).append(";\r\n\t\t\tSystem.out.println(\"").append(operacion).append(": ok\");\r\n");
			} else {
				s.append("System.out.println(\"").append(operacion).append(": \" + ").append(llamada).append(");\r\n");
			}
			s.append("\t\t} catch (Throwable e) {\r\n\t\t\tSystem.out.println(\"").append(operacion).append(": \" + e);\r\n\t\t}\r\n");
		}
		s.append("\t}\r\n}\r\n");
		return new String[] { s.toString(), "Prueba" + clase + ".java" };
	}

	/**
	 * A default value of each parameter's type, e.g. "int a, String b" gives "0, \"\"".
	 */
	private String argumentos(String parametros) {
		List<String> valores = new ArrayList<>();
		int profundidad = 0, inicio = 0;
		for (int i = 0; i <= parametros.length(); i++) {
			char c = i < parametros.length() ? parametros.charAt(i) : ',';
			profundidad += c == '<' ? 1 : c == '>' ? -1 : 0;
			if (c == ',' && profundidad == 0) {
				String parametro = parametros.substring(inicio, i).replaceAll("@\\w+|\\bfinal\\b", "").trim();
				if (!parametro.isEmpty()) {
					valores.add(valorPorDefecto(parametro.substring(0, parametro.lastIndexOf(' ') + 1).trim().replace("...", "[]")));
				}
				inicio = i + 1;
			}
		}
		return String.join(", ", valores);
	}

	private String valorPorDefecto(String tipo) {
		switch (tipo) {
		case "int":
			return "0";
		case "long":
			return "0L";
		case "float":
			return "0f";
		case "double":
			return "0.0";
		case "short":
		case "byte":
			return "(" + tipo + ") 0";
		case "boolean":
			return "false";
		case "char":
			return "'a'";
		case "String":
			return "\"\"";
		default:
			return "(" + tipo + ") null";
		}
	}
}
