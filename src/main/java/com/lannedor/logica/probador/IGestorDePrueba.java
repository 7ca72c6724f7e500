/*
 * Starts, reports and ends a test session on the editor.
 */
package com.lannedor.logica.probador;

public interface IGestorDePrueba {	
	public boolean prepararPrueba();	
	public boolean isProbando();
	public void finalizarPrueba();
}
