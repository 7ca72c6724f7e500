// Stand-in for the host IDE's IPuntoDeParada: a breakpoint, by class file name and line.
package com.hd.api;

public interface IPuntoDeParada {
	String getClase();
	String getObjeto();
	int getLinea();
}
