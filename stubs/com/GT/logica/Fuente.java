// Stand-in for the host IDE's Fuente: a font by name, height and style, kept in saved frames.
package com.GT.logica;

import java.io.Serializable;

public class Fuente implements Serializable {
	static final long serialVersionUID = 1L;
	public String nombre;
	public int altura;
	public int estilo;

	public Fuente(String nombre, int altura, int estilo) {
		this.nombre = nombre;
		this.altura = altura;
		this.estilo = estilo;
	}
}
