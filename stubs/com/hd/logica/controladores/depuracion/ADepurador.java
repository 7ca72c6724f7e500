// Stand-in for the host IDE's ADepurador: the party that a debug session tells of its stops and
// of its end. Its callbacks run on the UI thread.
package com.hd.logica.controladores.depuracion;

import com.hd.api.IParadorDeDepuracion;
import com.hd.api.IPuntoDeParada;
import com.hd.logica.controladores.depuracion.componentes.CargadorDeDepuracion;
import com.patrones.gof.mediador.IMediador;

import java.util.List;

public abstract class ADepurador {
	public IMediador directorDeArtefactos;
	/**
	 * The debug view.
	 */
	public IParadorDeDepuracion vdo;
	public String nombreMasRuta;

	public ADepurador(IMediador directorDeArtefactos, int cambiado_por_xxx) {
		this.directorDeArtefactos = directorDeArtefactos;
	}

	public void pararDepuracion() {
		if (vdo != null) {
			vdo.pararDepuracion();
		}
	}

	public void referescarPizarraYVistas() {
		directorDeArtefactos.notificar(null);
	}

	protected abstract List<IPuntoDeParada> cargarParadas();

	/**
	 * After each stop; the loader's text is jdb's listing at that stop.
	 */
	protected abstract void sigueAndando(CargadorDeDepuracion cargador);

	/**
	 * The program ended.
	 */
	protected abstract void terminoSinError(CargadorDeDepuracion cargador);

	/**
	 * jdb or the program failed.
	 */
	protected abstract void terminoConError(CargadorDeDepuracion cargador);
}
