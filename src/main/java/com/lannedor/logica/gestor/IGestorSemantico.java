/*
 * Contract for objects that start semantic handling and expose their manager.
 */
package com.lannedor.logica.gestor;

public interface IGestorSemantico {
	public void gestionarSemantica();
	
	IGestorSemantico getGestorSemantico();
}
