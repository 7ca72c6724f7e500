// Stand-in for the host IDE's IColega: a colleague that tells its mediator of its changes.
package com.patrones.gof.mediador;

public interface IColega {
	void cambiado();
}
