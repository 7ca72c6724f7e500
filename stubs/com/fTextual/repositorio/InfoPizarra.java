// Stand-in for the host IDE's InfoPizarra: the saved state of a pizarra and its file.
package com.fTextual.repositorio;

import java.io.Serializable;

public class InfoPizarra implements Serializable {
	static final long serialVersionUID = 1L;
	public String codigoActualEnLaPizarra;
	public String nombreDelArchivoActualEnLaPizarra;
	public String rutaDelPaquete;
	public String rutaDelProyecto;
}
