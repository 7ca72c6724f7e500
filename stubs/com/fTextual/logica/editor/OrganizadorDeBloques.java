// Stand-in for the host IDE's OrganizadorDeBloques: one block per method or constructor of the
// pizarra's code, rebuilt on every change. Nothing is folded here.
package com.fTextual.logica.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Composite;

public class OrganizadorDeBloques {
	static final Pattern CLASE = Pattern.compile("\\b(class|interface|enum|record)\\s+(\\w+)");
	static final Pattern METODO = Pattern.compile("(\\w+)\\s*\\(([^()]*)\\)\\s*(throws\\s+[\\w.,\\s]+)?$");

	Composite tira;
	List<Bloque> bloques = new ArrayList<>();

	OrganizadorDeBloques(Composite tira) {
		this.tira = tira;
	}

	public List<Bloque> getBloques() {
		return bloques;
	}

	void construir(String codigo) {
		bloques = sacarBloques(codigo);
	}

	/**
	 * The strip of folding marks is blank: there is nothing to fold here.
	 */
	public void borrarTableroDePuntosRetractiles() {
		tira.redraw();
	}

	/**
	 * Finds the methods and constructors of every class body in the code. Comments are read as
	 * blanks and literals are skipped, so braces in them count for nothing.
	 */
	public static List<Bloque> sacarBloques(String codigo) {
		List<Bloque> bloques = new ArrayList<>();
		// one entry per open brace: the class name of a class body, the block of a method, or null
		Deque<Object> llaves = new LinkedList<>();
		StringBuilder cabecera = new StringBuilder();
		int inicioDeLaCabecera = 0;
		for (int i = 0; i < codigo.length(); i++) {
			char c = codigo.charAt(i);
			int fin = i;
			if (codigo.startsWith("//", i)) {
				fin = codigo.indexOf('\n', i) - 1;
			} else if (codigo.startsWith("/*", i)) {
				fin = codigo.indexOf("*/", i + 2) + 1;
			} else if (c == '"' || c == '\'') {
				String cierre = codigo.startsWith("\"\"\"", i) ? "\"\"\"" : String.valueOf(c);
				fin = i + cierre.length();
				while (fin < codigo.length() && !codigo.startsWith(cierre, fin)) {
					fin += codigo.charAt(fin) == '\\' ? 2 : 1;
				}
				fin += cierre.length() - 1;
			}
			if (fin < i) {
				fin = codigo.length() - 1;
			}
			if (fin > i) {
				// a comment keeps its line breaks, so the offsets of the header still hold
				String trozo = codigo.substring(i, Math.min(fin + 1, codigo.length()));
				cabecera.append(c == '"' || c == '\'' ? trozo : trozo.replaceAll("[^\n]", " "));
				i = fin;
			} else if (c == '{') {
				llaves.push(abrir(codigo, cabecera.toString(), inicioDeLaCabecera, llaves.peek(), bloques));
			} else if (c == '}') {
				Object abierta = llaves.isEmpty() ? null : llaves.pop();
				if (abierta instanceof Bloque) {
					((Bloque) abierta).cerrar(codigo, i);
				}
			} else {
				cabecera.append(c);
			}
			if (c == '{' || c == '}' || c == ';') {
				cabecera.setLength(0);
				inicioDeLaCabecera = i + 1;
			}
		}
		// a method still being written has no closing brace yet, and so no block
		bloques.removeIf(b -> b.contenido == null);
		return bloques;
	}

	private static Object abrir(String codigo, String cabecera, int inicio, Object padre, List<Bloque> bloques) {
		Matcher clase = CLASE.matcher(cabecera);
		if (clase.find()) {
			return clase.group(2);
		}
		Matcher metodo = METODO.matcher(cabecera.stripTrailing());
		if (padre instanceof String && metodo.find()) {
			String antes = cabecera.substring(0, metodo.start()).replaceAll("@\\w+(\\([^)]*\\))?", " ").trim();
			if (!antes.contains("=") && !antes.matches("(?s).*\\bnew\\b.*")) {
				String[] palabras = antes.isEmpty() ? new String[0] : antes.split("\\s+");
				boolean constructor = metodo.group(1).equals(padre);
				int modificadores = constructor ? palabras.length : Math.max(palabras.length - 1, 0);
				String[] firma = { String.join(" ", Arrays.copyOf(palabras, modificadores)),
						constructor || palabras.length == 0 ? "" : palabras[palabras.length - 1], (String) padre,
						metodo.group(2).trim(), metodo.group(1) };
				Bloque bloque = new Bloque(codigo, inicio + metodo.start(), firma);
				bloques.add(bloque);
				return bloque;
			}
		}
		return null;
	}

	static int lineaDe(String codigo, int indice) {
		int linea = 1;
		for (int i = 0; i < indice; i++) {
			if (codigo.charAt(i) == '\n') {
				linea++;
			}
		}
		return linea;
	}

	public static class Bloque {
		/**
		 * 1-based line of the declaration.
		 */
		public int lineaRalativa;
		public boolean retraido = false;
		/**
		 * From the declaration line to the line of the closing brace, line ends kept.
		 */
		public String contenido;
		String[] firma;
		int inicio, lineaFinal;

		Bloque(String codigo, int indiceDelNombre, String[] firma) {
			this.firma = firma;
			lineaRalativa = lineaDe(codigo, indiceDelNombre);
			inicio = codigo.lastIndexOf('\n', indiceDelNombre) + 1;
		}

		void cerrar(String codigo, int indiceDeLaLlave) {
			lineaFinal = lineaDe(codigo, indiceDeLaLlave);
			int fin = codigo.indexOf('\n', indiceDeLaLlave);
			contenido = codigo.substring(inicio, fin < 0 ? codigo.length() : fin + 1);
		}

		/**
		 * modifiers, return type ("" for a constructor), class, parameters, name.
		 */
		public String[] getFirma() {
			return firma;
		}

		public int getLineaAbsoluta() {
			return lineaRalativa;
		}

		public int getLineaInicial() {
			return lineaRalativa;
		}

		public int getLineaFinal() {
			return lineaFinal;
		}
	}
}
