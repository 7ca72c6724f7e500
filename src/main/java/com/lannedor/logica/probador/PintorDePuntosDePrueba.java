package com.lannedor.logica.probador;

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

/**
 * Adds and removes test points on double-click, paints them, and rebinds them to blocks after text
 * changes. It works only on points whose file name equals its own name in dotted form.
 */
public class PintorDePuntosDePrueba extends MouseAdapter implements
		PaintListener, ModifyListener {
	/**
	 * Shared by every instance; the points of all files live here and are told apart by file name.
	 */
	public static List<PuntoDePrueba> puntos = new ArrayList<PuntoDePrueba>();
	/**
	 * altoDeLaFuente starts at 0 and must be read from the Pizarra before any division or modulo
	 * by it.
	 */
	int altoDeLaFuente, pixelesScrolados = 0;
	Pizarra pizarra;
	Composite tableroDePuntosPrueba;
	String nombreMasRuta, nombreMasRutaEnFormatoJava;
	Editor editor;
	boolean activado = true, borrandoElTablero;

	public boolean isActivado() {
		return activado;
	}

	public void setActivado(boolean activado) {
		this.activado = activado;
	}

	public PintorDePuntosDePrueba(Editor editor,
			Composite tableroDePuntosPrueba, Pizarra pizarra,
			String nombreMasRuta, boolean borrandoElTablero) {
		this.editor = editor;
		this.tableroDePuntosPrueba = tableroDePuntosPrueba;
		this.pizarra = pizarra;
		// "com/x/A.java" with "/" as separator becomes "com.x.A.java". A null name leaves the
		// dotted form null, and then double-clicks add no points.
		if (nombreMasRuta != null) {
			this.nombreMasRutaEnFormatoJava = nombreMasRuta.replace(
					File.separator, ".");
		}
		this.nombreMasRuta = nombreMasRuta;
		this.borrandoElTablero = borrandoElTablero;
	}

	/**
	 * Snaps y to the top of its text row. With y 50, scroll 20 and height 16, 70 % 16 = 6, giving
	 * 44.
	 */
	private int getPosicionYCorregidaParaUbicarElPunto(int y) {
		int py = y - (y + pixelesScrolados) % altoDeLaFuente;
		return py;
	}

	/**
	 * Returns the index of the point whose row holds y, or -1. Row 5 with height 16 spans scrolled
	 * y in [64, 80), the same rows a click gives that row. A point with a null block or file name
	 * throws inside the try and is skipped.
	 */
	private int laPosicionDelPuntoEs(int y) {
		int esta = -1 ;
		for (int i = 0; i < puntos.size(); i++) {
			PuntoDePrueba pp = puntos.get(i);
			try {
				int posicionYDelPuntoDePrueba = (pp.getLineaRelativa() - 1)
						* altoDeLaFuente, posicionYDelPuntoDePique = (y + pixelesScrolados);
				if (posicionYDelPuntoDePrueba <= posicionYDelPuntoDePique
						&& posicionYDelPuntoDePique < posicionYDelPuntoDePrueba
								+ altoDeLaFuente
						&& pp.getNombreDelArchivoJavaAlQuePertenece().equals(
								nombreMasRutaEnFormatoJava)) {
					esta = i;
					return esta;
				}
			} catch (NullPointerException e) {
			}
		}
		return esta;
	}

	private void pintarOBorrarPuntoCliqueado(GC gc, int y) {
		altoDeLaFuente = pizarra.getLineHeight();
		int yBaseDelPunto = getPosicionYCorregidaParaUbicarElPunto(y);
		int posY = -1 ;
		if ((posY = laPosicionDelPuntoEs(y)) > -1) {
			puntos.remove(posY);
			tableroDePuntosPrueba.redraw();
		} else {
			PuntoDePrueba pp = new PuntoDePrueba();
			pp.setNombreDelArchivoJavaAlQuePertenece(nombreMasRutaEnFormatoJava);
			// With y 44, scroll 20 and height 16, 64 / 16 + 1 gives row 5, counted from 1.
			int lineaRelativaDelPunto = (yBaseDelPunto + pixelesScrolados)
					/ altoDeLaFuente + 1;
			// holder filled by the editor with the block declared on that line
			Object bloque[] = new Object[] { new Object() };
			// The point is added only when the editor reports a declaration on that row and fills
			// bloque[0]; otherwise the click does nothing.
			if (nombreMasRutaEnFormatoJava != null
					&& editor.esLaLineaUnaDeclaracionProbable(lineaRelativaDelPunto,
							bloque)) {
				pp.setBloque(((OrganizadorDeBloques.Bloque) bloque[0]));
				puntos.add(pp);
				pp.dibujar(gc, pixelesScrolados, altoDeLaFuente);
			}
		}
	}
	
	public void mouseDoubleClick(MouseEvent e) {
		if (isActivado() && GestorDePrueba.PROBADOR_PRESENTE) {			
			GC gc = new GC((Composite) e.widget);
			pintarOBorrarPuntoCliqueado(gc, e.y);
			gc.dispose();
		}
	}

	public void pintarPuntos() {
		GC gc = new GC(tableroDePuntosPrueba);
		pintarPuntos(gc);
		gc.dispose();
	}

	private void pintarPuntos(GC gc) {
		altoDeLaFuente = pizarra.getLineHeight();
		for (int i = 0; i < puntos.size(); i++) {
			PuntoDePrueba pp = puntos.get(i);
			try {
				if (pp.getNombreDelArchivoJavaAlQuePertenece().equals(
						nombreMasRutaEnFormatoJava)) {
					pp.dibujar(gc, pixelesScrolados, altoDeLaFuente);
				}
			} catch (NullPointerException e) {
			}
		}
	}

	public void paintControl(PaintEvent e) {
		if (isActivado()) {
			pintarPuntos(e.gc);
		}
	}

	public void setPixelesScrolados(int pixelesScrolados) {
		this.pixelesScrolados = pixelesScrolados;
	}

	public String getNombreMasRuta() {
		return nombreMasRuta;
	}

	public void setNombreMasRuta(String nombreMasRuta) {
		this.nombreMasRuta = nombreMasRuta;
		if (nombreMasRuta != null) {
			this.nombreMasRutaEnFormatoJava = nombreMasRuta.replace(
					File.separator, ".");
		}
	}

	/**
	 * Rebinds each point of this file to the block whose getFirma()[4] matches its stored name.
	 * Points with no match are dropped, including those restored without a block. Points of other
	 * files are left as they are.
	 */
	private void actualizarLosBloquesEnLosPuntosDePruebaMotivadoPor_CambioEnElArchivo_O_CargaDeUnNuevoArchivo() {
		List puntosDePruebaSinBloques = new ArrayList();
		for (Iterator<PuntoDePrueba> i = puntos.iterator(); i.hasNext(); ) {
			PuntoDePrueba pp = i.next();
			if (!pp.getNombreDelArchivoJavaAlQuePertenece().equals(nombreMasRutaEnFormatoJava)) {
				continue;
			}
			String nombre = pp.getNombreDelBloqueAlQuePertenece();
			boolean bloqueSeEncontro = false;
			for (Iterator<OrganizadorDeBloques.Bloque> j = editor.getOrganizadorDeBloques().getBloques()
					.iterator(); j.hasNext(); ) {
				OrganizadorDeBloques.Bloque bloque = j.next();
				if (nombre.equals(bloque.getFirma()[4])) {
				    pp.setBloque(bloque);
				    bloqueSeEncontro = true;
				    break;
				}
			}
			if (pp.getBloque() == null || !bloqueSeEncontro) {
				puntosDePruebaSinBloques.add(pp);
			}
		}
		if (puntosDePruebaSinBloques.size() > 0) {
			puntos.removeAll(puntosDePruebaSinBloques);
		}
	}

	/**
	 * The board is cleared even when deactivated; rebinding and repainting happen only when
	 * active.
	 */
	public void modifyText(ModifyEvent evento) {		
		borrarTableroDePuntosDePrueba();
		if (isActivado()) {
			actualizarLosBloquesEnLosPuntosDePruebaMotivadoPor_CambioEnElArchivo_O_CargaDeUnNuevoArchivo();			
			pintarPuntos();
		}
	}

	public void borrarTableroDePuntosDePrueba() {
		if (borrandoElTablero) {
			tableroDePuntosPrueba.redraw();
		}
	}

	/**
	 * One getFirma()[4] per point of this file, in list order. Returns null, not an empty array,
	 * when this file has no points.
	 */
	public String[] getOperaciones() {
		List<String> operaciones = new ArrayList<String>();
		for (Iterator<PuntoDePrueba> i = puntos.iterator(); puntos.size() > 0
				&& i.hasNext();) {
			PuntoDePrueba pp = i.next();
			if (pp.getNombreDelArchivoJavaAlQuePertenece().equals(nombreMasRutaEnFormatoJava)) {
				operaciones.add(pp.getBloque().getFirma()[4]);
			}
		}
		if (operaciones.size() > 0) {
			return operaciones.toArray(new String[operaciones.size()]);
		} else {
			return null;
		}
	}
}
