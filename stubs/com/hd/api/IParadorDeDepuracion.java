// Stand-in for the host IDE's IParadorDeDepuracion: a debug view that is told when a session stops.
package com.hd.api;

public interface IParadorDeDepuracion {
	void pararDepuracion();
}
