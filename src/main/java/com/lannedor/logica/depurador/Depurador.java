/*
 * Feeds the shared breakpoint list to ADepurador and routes the debuggee's states back to its
 * Depuracion. A stop while running stores the loader, clears the collapsible-block board and lays
 * out the listing; an error stops, refreshes and does the same clearing; a clean end stops through
 * the ADAJava frame.
 */
package com.lannedor.logica.depurador;

import com.lannedor.presentacion.ADAJava;
import com.fTextual.MarcoDeTrabajoTextual;
import com.hd.api.IPuntoDeParada;
import com.hd.logica.controladores.depuracion.ADepurador;
import com.hd.logica.controladores.depuracion.componentes.CargadorDeDepuracion;
import com.patrones.gof.mediador.IMediador;

import java.util.List;

public class Depurador extends ADepurador
{

    Depuracion depuracion;


	public Depurador(IMediador directorDeArtefactos, int cambiado_por_xxx,Depuracion depuracion)
    {
	    super(directorDeArtefactos, cambiado_por_xxx);
        this.depuracion = depuracion;
    }
	
	protected List<IPuntoDeParada> cargarParadas()
	{
		// The raw cast returns the same static list, so breakpoints added on the board are the
		// ones loaded.
		return (List)PintorDePuntosDeParada.puntos;
	}
	
	
	protected void terminoConError(CargadorDeDepuracion cargador)
	{
		pararDepuracion();
		referescarPizarraYVistas();
		depuracion.cargador=cargador;
		// Requires an editor to be set on the Depuracion.
		depuracion.editor.getOrganizadorDeBloques().borrarTableroDePuntosRetractiles();
	}
	

	protected void terminoSinError(CargadorDeDepuracion cargador)
	{
		((ADAJava)((MarcoDeTrabajoTextual)directorDeArtefactos).getMarcoTextual()).pararElDepurador();
	}

	protected void sigueAndando(CargadorDeDepuracion cargador)
	{
		depuracion.cargador=cargador;
		depuracion.editor.getOrganizadorDeBloques().borrarTableroDePuntosRetractiles();
		depuracion.organizadorDelTextoDeDepuracion.organizarElTextoDeDepuracion(cargador.getTextoFuente());
	}
	
	

}
