// Stand-in for the host IDE's CargadorDeDepuracion: what a debug session has to show at its stop.
package com.hd.logica.controladores.depuracion.componentes;

public class CargadorDeDepuracion {
	/**
	 * The session has ended.
	 */
	public boolean seTermino;
	String textoFuente;

	/**
	 * jdb's listing at the last stop, prompt removed.
	 */
	public String getTextoFuente() {
		return textoFuente;
	}

	public void setTextoFuente(String textoFuente) {
		this.textoFuente = textoFuente;
	}
}
