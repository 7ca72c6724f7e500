package com.lannedor.logica.depurador;

import com.lannedor.MarcoAvanzadoJava;
import com.fTextual.logica.editor.OrganizadorDeBloques;
import com.hd.api.IPuntoDeParada;

import java.io.Serializable;

import org.eclipse.swt.graphics.GC;

public class PuntoDeParada implements Serializable, IPuntoDeParada  {
	static final long serialVersionUID = 1705197201L;
	/**
	 * Not serialized. After loading it is null until the painter reattaches a block by its name.
	 */
	private transient OrganizadorDeBloques.Bloque bloque;
	private String nombreDelArchivoJavaAlQuePertenece;
	private String nombreDelBloqueAlQuePertenece;
	private int lineaRelativaDesdeElBloque;
	private String declaracion;
	
	public void dibujar(GC gc, int scroll, int altoDeLaFuente) {
		// A collapsed block hides its points.
		if(!bloque.retraido){
			// Centres the 16-pixel icon. A line height of 20 gives an offset of 2; heights under
			// 16 give none.
			int offset = (altoDeLaFuente < 16)? 0 : (altoDeLaFuente-16)/2;
			// Block at line 10, offset 2, height 16 and 32 pixels scrolled: (12-1)*16-32 = 144.
			int y = ((bloque.lineaRalativa+lineaRelativaDesdeElBloque)-1)*altoDeLaFuente-scroll;
			gc.drawImage(MarcoAvanzadoJava.albumADA.getImagen("AIA_GaleriaTextual_ADA/depurador/puntoDeQuiebre.png"), 0, y+offset);
		}
	}
	/**
	 * guarda el texto de la declaracion que esta en la linea del punto
	 */
	public void sacarLaDeclaracionDeLaLinea(){
		int numeroDeLineas = 0;
		for(int i=0;i<bloque.contenido.length();i++){
			if(bloque.contenido.charAt(i)=='\n')
			numeroDeLineas++;
			// The line after the k-th newline is line k; line 0 starts the block. Its text runs to
			// the next newline or, failing that, the next ';'.
			if(numeroDeLineas == lineaRelativaDesdeElBloque){
				int ind;
				ind=  ((ind = bloque.contenido.indexOf("\n", i+1)) > -1)? ind :  bloque.contenido.indexOf(";", i+1);
				declaracion = bloque.contenido.substring(numeroDeLineas == 0 ? 0 : i+1,ind);
				break;
			}
		}
	}
	/**
	 * recorre todas las lineas del bloque hasta encontrar la que sea igual en texto a la declaracion
	 * y le actualiza la linea donde se debe ubicar el punto de quiebre
	 * @return dice si la declaracion del punto existe o no en el texto actual
	 */
	public boolean actualizarLaLineaDeUbicacionDeLaDeclaracionSiAunExiste(){
		int numeroDeLineas = 0;
		// Each piece keeps its newline, so both sides are trimmed. The first equal line wins, and
		// its zero-based index becomes the new offset.
		for(int i=0,j;i<bloque.contenido.length();i=j){
			j=bloque.contenido.indexOf("\n", i);
			if( j < 0){break;}
			String parragrafo = null;
			j = j+1;
			if(j<bloque.contenido.length()-1){
				parragrafo = bloque.contenido.substring(i, j);
			}else{
				parragrafo = bloque.contenido.substring(i);
			}
			numeroDeLineas++;
			if(parragrafo.trim().equals(declaracion.trim())){
				lineaRelativaDesdeElBloque = numeroDeLineas-1;
				return true;
			}
		}
		return false;
	}
	
	public int getLinea() {
		return bloque.getLineaAbsoluta()+lineaRelativaDesdeElBloque;
	}
	public OrganizadorDeBloques.Bloque getBloque() {
		return bloque;
	}
	public void setBloque(OrganizadorDeBloques.Bloque bloque) {
		this.bloque = bloque;
		// The name is kept so the block can be found again after a load or a text change.
		nombreDelBloqueAlQuePertenece = bloque.getFirma()[4];
	}

	public String getNombreDelBloqueAlQuePertenece() {
		return nombreDelBloqueAlQuePertenece;
	}

	public String getNombreDelArchivoJavaAlQuePertenece() {
		return nombreDelArchivoJavaAlQuePertenece;
	}

	public void setNombreDelArchivoJavaAlQuePertenece(
			String nombreDelArchivoJavaAlQuePertenece) {
		this.nombreDelArchivoJavaAlQuePertenece = nombreDelArchivoJavaAlQuePertenece;
	}

	public int getLineaRelativaDesdeElBloque() {
		return lineaRelativaDesdeElBloque;
	}
	public int getLineaRelativa() {
		return bloque.lineaRalativa+lineaRelativaDesdeElBloque;
	}
	public void setLineaRelativaDesdeElBloque(int linea) {
		this.lineaRelativaDesdeElBloque = linea;
	}
	public String getDeclaracion() {
		return declaracion;
	}
	public void setDeclaracion(String declaracion) {
		this.declaracion = declaracion;
	}

	@Override
	public String getClase() {
		return nombreDelArchivoJavaAlQuePertenece;
	}

	@Override
	public String getObjeto() {
		return null;
	}
}
