// Stand-in for the host IDE's IMediador: the party that a colleague tells of its changes.
package com.patrones.gof.mediador;

public interface IMediador {
	/**
	 * Called by a colleague from cambiado(); null when the change comes from no colleague.
	 */
	void notificar(IColega colega);
}
