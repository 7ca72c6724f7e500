// Stand-in for the host IDE's TMarcoTextual: the saved state of a textual frame.
package com.fTextual.repositorio;

import java.io.Serializable;
import java.util.List;

public class TMarcoTextual implements Serializable {
	static final long serialVersionUID = 1L;
	public InfoPizarra infoPizarra;
	public List<String> pilaDeArchivos;
	/**
	 * The host's tracer; this stand-in keeps none.
	 */
	public Serializable trazadorRastreador;
	public List<String> librerias;
}
