/*
 * Marks one block of a Java file as a test point and draws its icon beside that block's line. Only
 * the file and block names survive serialization, so a restored point needs setBloque before any
 * drawing or line lookup.
 */
package com.lannedor.logica.probador;

import com.lannedor.MarcoAvanzadoJava;
import com.fTextual.logica.editor.OrganizadorDeBloques;

import java.io.Serializable;

import org.eclipse.swt.graphics.GC;

public class PuntoDePrueba implements Serializable {
	static final long serialVersionUID = 1705197201L;

	public PuntoDePrueba() {
	}

	transient private OrganizadorDeBloques.Bloque bloque;
	private String nombreDelArchivoJavaAlQuePertenece;
	private String nombreDelBloqueAlQuePertenece;

	public void dibujar(GC gc, int scroll, int altoDeLaFuente) {
		int offset = (altoDeLaFuente < 16 ? 0 : (altoDeLaFuente - 16) / 2);
		int y = (bloque.lineaRalativa - 1) * altoDeLaFuente - scroll;
		gc.drawImage(MarcoAvanzadoJava.albumADA
				.getImagen("AIA_GaleriaTextual_ADA/probador/puntoDePrueba.png"),
				0, y + offset);
	}

	public int getLinea() {
		return bloque.getLineaAbsoluta();
	}

	public OrganizadorDeBloques.Bloque getBloque() {
		return bloque;
	}

	/**
	 * Caches getFirma()[4], the name later used to find this block again.
	 */
	public void setBloque(OrganizadorDeBloques.Bloque bloque) {
		this.bloque = bloque;
		nombreDelBloqueAlQuePertenece = bloque.getFirma()[4];
	}

	public String getNombreDelBloqueAlQuePertenece() {
		return nombreDelBloqueAlQuePertenece;
	}

	public String getNombreDelArchivoJavaAlQuePertenece() {
		return nombreDelArchivoJavaAlQuePertenece;
	}

	public void setNombreDelArchivoJavaAlQuePertenece(String nombre) {
		this.nombreDelArchivoJavaAlQuePertenece = nombre;
	}

	public int getLineaRelativa() {
		return bloque.lineaRalativa;
	}
}
