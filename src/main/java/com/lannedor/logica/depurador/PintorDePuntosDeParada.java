package com.lannedor.logica.depurador;

import com.fTextual.logica.editor.Editor;
import com.fTextual.logica.editor.OrganizadorDeBloques;
import com.fTextual.presentacion.pizarra.Pizarra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;

public class PintorDePuntosDeParada extends MouseAdapter implements PaintListener, ModifyListener {
	Editor editor;
	boolean activado = true;
	public boolean isActivado() {
		return activado;
	}
	public void setActivado(boolean activado) {
		this.activado = activado;
	}
	Composite tableroDePuntosQuiebre;
	Pizarra pizarra;
	/**
	 * Shared by every painter: it holds the points of all open files, so each lookup and paint
	 * keeps only those whose file name matches nombreMasRutaEnFormatoJava.
	 */
	public static List<PuntoDeParada> puntos = new ArrayList<>();
	int altoDeLaFuente;
	int pixelesScrolados = 0;
	String nombreMasRuta;
	String nombreMasRutaEnFormatoJava;
	boolean borrandoElTablero;
	transient Depuracion depuracion;
	
	public PintorDePuntosDeParada(Depuracion depuracion, Editor editor, Composite tableroDePuntosDeParada, Pizarra pizarra, String nombreMasRuta,
			boolean borrandoElTablero){
		this.editor = editor;
		this.tableroDePuntosQuiebre = tableroDePuntosDeParada;
		this.pizarra = pizarra;
		this.depuracion = depuracion;

		// Path separators become dots so the name compares equal to the file name stored in each
		// point.
		if(nombreMasRuta != null)
			this.nombreMasRutaEnFormatoJava = nombreMasRuta.replace(File.separator, ".");
		
		this.nombreMasRuta = nombreMasRuta;
		
		this.borrandoElTablero = borrandoElTablero;
	
	}
	
	/**
	 * ajusta la posicion y al inicio de la linea sobre la que se pico, teniendo en cuenta el desplazamiento
	 * @param y pasada desde el widget del borde de texto
	 * @return la posicion y del inicio de la linea en la que se quiere colocar el punto de depuracion
	 */
	private int getPosicionYCorregidaParaUbicarElPunto(int y){
		// Snaps y to the top of the clicked line. With a line height of 16, 5 pixels scrolled and
		// y=30: (30+5)%16=3, so py=27, and 27+5=32 starts a line.
		int py = y - ((y+pixelesScrolados)%altoDeLaFuente);
		return py;
	}
	/**
	 * 
	 * @param y posicion relativa al tablero
	 * @return el indice del punto del archivo actual en esa posicion, o -1 si no hay ninguno
	 */
	private int laPosicionDelPuntoEs(int y){
		int esta = -1;
		for(int i=0;i<puntos.size();i++){
			PuntoDeParada pp = puntos.get(i);
			// Points whose block or file name is null throw here and are skipped.
			try{
				int posicionYDelPuntoDeParada = (pp.getLineaRelativa() - 1) * altoDeLaFuente;
				int posicionYDelPuntoDePique = y+pixelesScrolados;
				// A point owns the band from (line-1)*height, inclusive, to line*height,
				// exclusive, the same rows a click gives its line. With height 16, line 3 covers
				// 32..47 in scrolled coordinates.
				if(posicionYDelPuntoDeParada <= posicionYDelPuntoDePique && posicionYDelPuntoDePique < posicionYDelPuntoDeParada+altoDeLaFuente
						&&	pp.getNombreDelArchivoJavaAlQuePertenece().equals(nombreMasRutaEnFormatoJava)){
					esta = i;
					break;
				}
			}catch(NullPointerException e){
				//ignorar
			}
		}
		return esta;
	}


	private void pintarOBorrarPuntoCliqueado(GC gc, int y) {
			// The height must be read before snapping, because the snap divides by it and it
			// starts at 0.
			altoDeLaFuente = pizarra.getLineHeight();
			int yBaseDelPunto = getPosicionYCorregidaParaUbicarElPunto(y);
			int posY = -1;
			if((posY = laPosicionDelPuntoEs(y)) > -1){
				puntos.remove(posY);
				tableroDePuntosQuiebre.redraw();
			}else{
				PuntoDeParada pp = new PuntoDeParada();
				pp.setNombreDelArchivoJavaAlQuePertenece(this.nombreMasRutaEnFormatoJava);
				// Continuing the example: (27+5)/16+1 = line 3, counted from 1.
				int lineaRelativaDelPunto = ((yBaseDelPunto + pixelesScrolados)/altoDeLaFuente) + 1;
				// This array works as an out-parameter. The editor puts the block in it, and it is
				// read only when the call returns true.
				Object[] bloque = {new Object()};
				if(nombreMasRutaEnFormatoJava != null && editor.esLaLineaUnaDeclaracionDepurable(lineaRelativaDelPunto, bloque)){
					pp.setBloque((OrganizadorDeBloques.Bloque) bloque[0]);
					// The offset from the block start is stored so the point moves with its block.
					pp.setLineaRelativaDesdeElBloque(lineaRelativaDelPunto-((OrganizadorDeBloques.Bloque)bloque[0]).lineaRalativa);
					pp.sacarLaDeclaracionDeLaLinea();
					puntos.add(pp);
					pp.dibujar(gc, pixelesScrolados, altoDeLaFuente);
				}
			}

	}
	
	@Override
	public void mouseDoubleClick(MouseEvent e) {
		if( isActivado() && Depuracion.DEPURADOR_PRESENTE){
			// This GC is created for the click only and disposed right after.
			GC gc = new GC((Composite) e.widget);
			pintarOBorrarPuntoCliqueado(gc, e.y);
			gc.dispose();
		}
	}
	/**
	 * pinta los puntos del archivo actual
	 */
	public void pintarPuntos(){
		GC gc = new GC(tableroDePuntosQuiebre);
		pintarPuntos(gc);
		gc.dispose();
	}
	/**
	 * pinta los puntos del archivo actual
	 */
	private void pintarPuntos(GC gc){

		altoDeLaFuente = pizarra.getLineHeight();
		for(int i=0;i<puntos.size();i++){
			PuntoDeParada pp = puntos.get(i);
			try{
				if(pp.getNombreDelArchivoJavaAlQuePertenece().equals(nombreMasRutaEnFormatoJava) )
					pp.dibujar(gc, pixelesScrolados, altoDeLaFuente);
			}catch(NullPointerException e){
				//ignorar
			}
		}
	}
	@Override
	public void paintControl(PaintEvent e) {
		if(isActivado()){
			pintarPuntos(e.gc);
		}
		// Runs even when painting is deactivated.
		depuracion.repintarBug();
	}
	public void setPixelesScrolados(int pixelesScrolados) {
		this.pixelesScrolados = pixelesScrolados;
	}
	public String getNombreMasRuta() {
		return nombreMasRuta;
	}
	public void setNombreMasRuta(String nombreMasRuta) {
		this.nombreMasRuta = nombreMasRuta;
		if(this.nombreMasRuta  != null)
			this.nombreMasRutaEnFormatoJava = nombreMasRuta.replace(File.separator, ".");
	}
	/**
	 * Cuando se ha modificado el texto, actualiza la linea de cada punto de parada de este archivo
	 * y quita los puntos cuya declaracion ya no existe
	 */
	private void revisarPuntosDeQuiebreParaActualizarSuPosicionOQuitarlosSiCambiaron(){
		Iterator<PuntoDeParada> i = puntos.iterator();
		// Points are collected first and removed after the loop, since removing while iterating
		// would break the iterator.
		List puntosARemover = new ArrayList();
		while(i.hasNext()){
			PuntoDeParada pp = i.next();
			if(!pp.getNombreDelArchivoJavaAlQuePertenece().equals(nombreMasRutaEnFormatoJava))
				continue;
			if(!pp.actualizarLaLineaDeUbicacionDeLaDeclaracionSiAunExiste()){
				puntosARemover.add(pp);
			}
		}
		
		if(puntosARemover.size() > 0){
			PintorDePuntosDeParada.puntos.removeAll(puntosARemover);
		}
	}
	
	/**
	 * un cambio de texto en un archivo puede dejar sus puntos de depuracion sin el bloque
	 * al que estan asociados; se reasignan o se quitan. Los puntos de otros archivos no se tocan
	 */
	private void actualizarLosBloquesEnLosPuntosDeParadaMotivadoPor_CambioEnElArchivo_O_CargaDeUnNuevoArchivo(){
		List puntosDeParadaSinBloques = new ArrayList();
		Iterator<PuntoDeParada> i = puntos.iterator();
		while(i.hasNext()){
			PuntoDeParada pp = i.next();
			if(!pp.getNombreDelArchivoJavaAlQuePertenece().equals(nombreMasRutaEnFormatoJava))
				continue;
			String nombre = pp.getNombreDelBloqueAlQuePertenece();
			Iterator<OrganizadorDeBloques.Bloque> j = editor.getOrganizadorDeBloques().getBloques().iterator();
			boolean bloqueSeEncontro = false;
			while(j.hasNext()){
				OrganizadorDeBloques.Bloque bloque = j.next();
				// Blocks are matched by the same signature entry that setBloque stores as the
				// block name.
				if(nombre.equals(bloque.getFirma()[4])){
					pp.setBloque(bloque);
					bloqueSeEncontro = true;
					break;
				}
			}
			if(pp.getBloque() == null || bloqueSeEncontro == false)
				puntosDeParadaSinBloques.add(pp);
		}

		if(puntosDeParadaSinBloques.size() > 0)
			PintorDePuntosDeParada.puntos.removeAll(puntosDeParadaSinBloques);
	}
	
	@Override
	public void modifyText(ModifyEvent evento) {
		// The board is cleared before anything else, whether or not painting is active.
		borrarTableroDePuntosDeQuiebre();
		if(isActivado()){
			// Blocks must be reattached first, because the line update reads the block text.
			actualizarLosBloquesEnLosPuntosDeParadaMotivadoPor_CambioEnElArchivo_O_CargaDeUnNuevoArchivo();
			revisarPuntosDeQuiebreParaActualizarSuPosicionOQuitarlosSiCambiaron();
			pintarPuntos();
		}
	}
	
	public void borrarTableroDePuntosDeQuiebre(){
		if(borrandoElTablero)
			tableroDePuntosQuiebre.redraw();
	}
}
