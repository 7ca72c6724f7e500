package com.lannedor.logica.gestor;

import com.lannedor.MarcoAvanzadoJava;
import com.fTextual.logica.editor.OrganizadorDeBloques;

import java.io.Serializable;

import org.eclipse.swt.graphics.GC;

/**
 * Anchor marking a line. Inside a block its position is the block's line plus an offset; outside a
 * block it uses lineaRelativa. Serialization keeps the block name but not the block.
 */
public class AnclaSemantica implements Serializable{
	static final long serialVersionUID=1705197201L;
	/**
	 * Transient, so a deserialized anchor counts as outside any block until setBloque is called
	 * again.
	 */
	private transient OrganizadorDeBloques.Bloque bloque;
	
	public boolean isEnElInteriorDeLaClase() {
		return enElInteriorDeLaClase;
	}

	public void setEnElInteriorDeLaClase(boolean enElInteriorDeLaClase) {
		this.enElInteriorDeLaClase = enElInteriorDeLaClase;
	}

	private String nombreDelArchivoJavaAlQuePertenece;
	private boolean enElInteriorDeLaClase;
	private String nombreDelBloqueAlQuePertenece="";
	private int lineaRelativaDesdeElBloque;
	private int 
	/**
	 * NO SE ENCUENTRA DENTRO DE UN BLOQUE. ESTO RESPONDE A QUE EL USUARIO PUEDE CREAR ANCLAS SEMANTICAS QUE NO ESTEN DENTRO DE UN BLOQUE PERO NO POR ELLO PIERDEN VALIDEZ.
	 */
	lineaRelativa;
	private String descripcion = "";
	private String categoria = "";
	private String declaracion;
	
	
	/**
	 * @return the categoria
	 */
	public String getCategoria() {
		return categoria;
	}

	/**
	 * @param categoria the categoria to set
	 */
	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	/**
	 * @return the descripcion
	 */
	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * @param descripcion the descripcion to set
	 */
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * @param lineaRelativa the lineaRelativa to set
	 */
	public void setLineaRelativa(int lineaRelativa) {
		this.lineaRelativa = lineaRelativa;
	}

	public void dibujar(GC gc,int scroll,int altoDeLaFuente){
		
		// An anchor inside a collapsed block is not drawn.
		if(bloque != null && bloque.retraido){
			return;
		}
		
		// Centers the 16-pixel icon in taller lines, e.g. font height 20 gives offset 2. Below 16
		// the icon starts at the line top.
		int offset = 0;
		if(altoDeLaFuente >= 16)
			offset = (altoDeLaFuente - 16) / 2;
		
		final int IZQ = 0;
		
		// Lines are 1-based: line 3 with height 20 and scroll 10 gives y = 30.
		int y = (getLineaRelativa() - 1) * altoDeLaFuente - scroll;
		gc.drawImage(MarcoAvanzadoJava.albumADA.getImagen(sacarLaRutaDeLaImagen()), IZQ ,y + offset);
	}

	public String sacarLaRutaDeLaImagen() {
		return "AIA_GaleriaTextual_ADA/gestorSemantico/" + sacarElNombreDeLaImagen() + ".png";
	}

	


	public String sacarElNombreDeLaImagen() {
		// Every category but "general" needs a declaracion of at least 3 characters, since the
		// image name starts at index 3.
		return categoria.equals("general") ? "ancla" : declaracion.substring(3);
	}
	
	public String sacarElID(){
		return declaracion.substring(3);
	}

	/**
	 * Needs a block. Takes the text from two characters past the matched position up to and
	 * including the next '\n'.
	 */
	public void sacarLaDeclaracionDeLaLinea(){
		int acumLineas=0;
		for (int i = 0; i < bloque.contenido.length(); i++) {
			if(bloque.contenido.charAt(i) == '\n') acumLineas++;
			if(acumLineas==lineaRelativaDesdeElBloque-1){
				declaracion=bloque.contenido.substring(i+2, bloque.contenido.indexOf("\n", i+2)+1);
			}
		}
	}
	
	/**
	 * Finds the line whose trimmed text equals the trimmed declaracion and stores its 0-based
	 * index. Returns false and leaves the offset unchanged if no line matches. Text after the last
	 * '\n' is never compared.
	 */
	public boolean actualizarLaLineaDeUbicacionDeLaDeclaracionSiAunExiste(){
		int acumLineas=0;
		for (int i = 0; i < bloque.contenido.length();) {
			int indiceDelSigEnter=bloque.contenido.indexOf("\n",i);
			if(indiceDelSigEnter<0)break;
			
			String lin=null;
			if(++indiceDelSigEnter<bloque.contenido.length()-1){				
				lin=bloque.contenido.substring(i,indiceDelSigEnter);
			}
			else{
				lin=bloque.contenido.substring(i);
			}
			if(lin.startsWith("//*")&&lin.endsWith("\r\n"))lin=lin.substring(0,(lin.length()-2));
			acumLineas++;
			if(lin.trim().equals(declaracion.trim())){
				lineaRelativaDesdeElBloque=acumLineas-1;
				return true;
			}
			i=indiceDelSigEnter;
		}
		return false;
	}

	/**
	 * @return the linea
	 */
	public int getLinea() {
		// Only valid when the anchor has a block.
		return bloque.getLineaAbsoluta()+lineaRelativaDesdeElBloque;
	}

	/**
	 * @return the bloque
	 */
	public OrganizadorDeBloques.Bloque getBloque() {
		return bloque;
	}

	/**
	 * @return si el ancla pertenece a un bloque
	 */
	public boolean perteneceAUnBloque() {
		if (bloque != null) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * @param bloque define el bloque y por lo tanto la lineaRelativa.
	 */
	public void setBloque(OrganizadorDeBloques.Bloque bloque) {
		this.bloque = bloque;
		
		// Element 4 of the block's signature is kept as the block name. The block must not be
		// null.
		nombreDelBloqueAlQuePertenece = bloque.getFirma()[4];
	}

	/**
	 * @return the nombreDelBloqueAlQuePertenece
	 */
	public String getNombreDelBloqueAlQuePertenece() {
		return nombreDelBloqueAlQuePertenece;
	}

	/**
	 * @return the nombreDelArchivoJavaAlQuePertenece
	 */
	public String getNombreDelArchivoJavaAlQuePertenece() {
		return nombreDelArchivoJavaAlQuePertenece;
	}

	/**
	 * @param nombreDelArchivoJavaRelativaALaRaizDelProy the nombreDelArchivoJavaAlQuePertenece to set
	 */
	public void setNombreDelArchivoJavaAlQuePertenece(
			String nombreDelArchivoJavaRelativaALaRaizDelProy) {
		this.nombreDelArchivoJavaAlQuePertenece = nombreDelArchivoJavaRelativaALaRaizDelProy;
	}

	/**
	 * @return the lineaRelativaDesdeElBloque
	 */
	public int getLineaRelativaDesdeElBloque() {
		return lineaRelativaDesdeElBloque;
	}

	/**
	 * @return the lineaRelativa.
	 */
	public int getLineaRelativa() {
		// With a block starting at line 10 and offset 3 this returns 13.
		int r = lineaRelativa;
		if (bloque != null) {
			r = this.bloque.lineaRalativa + lineaRelativaDesdeElBloque;
		}
		return r;
	}
	

	/**
	 * @param lineaRelativaDesdeElBloque
	 *            the lineaRelativaDesdeElBloque to
	 *            set
	 */
	public void setLineaRelativaDesdeElBloque(
			int lineaRelativaDesdeElBloque) {
		this.lineaRelativaDesdeElBloque = lineaRelativaDesdeElBloque;
	}

	/**
	 * @return the declaracion
	 */
	public String getDeclaracion() {
		return declaracion;
	}

	/**
	 * @param declaracion the declaracion to set
	 */
	public void setDeclaracion(String declaracion) {
		this.declaracion = declaracion;
	}

	/**
	 * @return the esExternaAUnBloque
	 */
	public boolean esExternaAUnBloque() {
		if (bloque == null) {
			return true;
		} else {
			return false;
		} 
	}
	
}
