/*
 * Switches a text editor's Pizarra into and out of a test session and hosts the side strip where
 * test points are set by double-click. The owner sets the editor and the strip (when the first
 * constructor is used), then the Pizarra, which builds the PintorDePuntosDePrueba and wires it to
 * mouse, paint and text-change events; setNombreMasRuta works only after that. prepararPrueba
 * saves the code, mode and file name, mutes point and anchor painting, adds libraries to
 * Explorador.LIBRERIAS, loads test code from the "Motor de Java" element and shows a run button.
 * finalizarPrueba restores the saved state and removes the button. Points live in one static list
 * shared by every instance.
 */
package com.lannedor.logica.probador;

import com.lannedor.MarcoAvanzadoJava;
import com.lannedor.logica.gestor.GestorSemantico;
import com.lannedor.logica.gestor.IGestorSemantico;
import com.admin.Info;
import com.aia.MarcoIngenierilArtistico;
import com.apariencia.LandF;
import com.fTextual.MarcoDeTrabajoTextual;
import com.fTextual.logica.editor.Editor;
import com.fTextual.presentacion.Explorador;
import com.fTextual.presentacion.MarcoTextual;
import com.fTextual.presentacion.pizarra.Pizarra;
import com.fTextual.presentacion.pizarra.modos.ModoDeEdicion;
import com.fTextual.presentacion.pizarra.modos.ModoDeOperacion;
import com.gui.logica.api.IMotor;
import com.patrones.gof.mediador.IColega;
import com.patrones.gof.mediador.IMediador;

import fGT.ICambiable;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class GestorDePrueba implements IGestorDePrueba {
	MarcoTextual marcoTextual;
	/**
	 * Static switch read by the painter's double-click handler; while false, clicks neither add
	 * nor remove points.
	 */
	public static boolean PROBADOR_PRESENTE = true;

	public void setMarcoTextual(MarcoTextual marcoTextual) {
		this.marcoTextual = marcoTextual;
	}

	Editor editor;

	public Editor getEditor() {
		return editor;
	}

	public void setEditor(Editor editor) {
		this.editor = editor;
	}

	public void setTableroDePuntosPrueba(Composite tableroDePuntosPrueba) {
		this.tableroDePuntosPrueba = tableroDePuntosPrueba;
	}

	public Composite getTableroDePuntosPrueba() {
		return tableroDePuntosPrueba;
	}

	protected transient Composite contenedor, grupo, tableroDePuntosPrueba;
	/**
	 * When true, the strip gets the gradient on each paint and scroll, and the painter redraws the
	 * strip on text changes; the two-composite constructor always sets it.
	 */
	transient boolean borrandoElTablero;
	protected transient ToolBar barra;
	protected transient boolean probando = false;
	/**
	 * codigoAnterior holds the editor text saved by prepararPrueba and put back by
	 * finalizarPrueba.
	 */
	protected transient String nombreMasRuta, codigoAnterior;
	protected transient Pizarra pizarra;
	protected transient PintorDePuntosDePrueba pintorDePuntos;
	public static String ENTER = "\n";
	IMediador directorDeArtefactos;
	/**
	 * Mode and file name in use before the session, restored by finalizarPrueba.
	 */
	transient ModoDeOperacion modoDeOperacionAnterior;
	String nombreDelArchivoAnterior;

	/**
	 * Leaves tableroDePuntosPrueba null, so setTableroDePuntosPrueba must be called before
	 * setPizarra, which adds listeners to it.
	 */
	public GestorDePrueba(IMediador directorDeArtefactos, Composite padre,
			boolean borrandoElTablero) {
		this.directorDeArtefactos = directorDeArtefactos;
		contenedor = padre;
		this.borrandoElTablero = borrandoElTablero;
	}

	/**
	 * Builds the strip inside margenIzq at once and always repaints it with the gradient.
	 */
	public GestorDePrueba(IMediador directorDeArtefactos, Composite margenIzq,
			Composite padre) {
		this.directorDeArtefactos = directorDeArtefactos;
		crearTableroDePuntosDePrueba(margenIzq);
		contenedor = padre;
		this.borrandoElTablero = true;
	}

	/**
	 * Adds a 23-pixel-wide column to contenedor holding a vertical toolbar with one run button;
	 * contenedor must be laid out again for it to show. The handler reads the pizarra field at
	 * click time.
	 */
	private void llenarOpcionesDePrueba() {
		grupo = new Composite(contenedor, SWT.NONE);
		GridData data = new GridData();
		data.widthHint = 23;
		data.verticalIndent = 0;
		data.verticalAlignment = GridData.FILL;
		data.grabExcessVerticalSpace = true;
		grupo.setLayout(new FillLayout());
		grupo.setLayoutData(data);
		barra = new ToolBar(grupo, (SWT.FLAT | SWT.VERTICAL));
		ToolItem botonItem = new ToolItem(barra, SWT.FLAT | SWT.NO_MERGE_PAINTS);
		botonItem.setImage(MarcoAvanzadoJava.albumADA
				.getImagen("AIA_GaleriaTextual_ADA/probador/ejecutarPrueba.png"));
		botonItem.setToolTipText(MarcoDeTrabajoTextual.tooltips
				.getString("probar"));
		botonItem.addListener(SWT.Selection, (e) -> {
			actualizacionDePrueba(pizarra);
		});
	}

	/**
	 * Sets a nonzero change state only around the cambiado() notification and resets it to 0 right
	 * after, so the value is seen only during that call; the argument must also be an IColega or
	 * the cast fails.
	 */
	private void actualizacionDePrueba(ICambiable pizarra) {
		pizarra.setEstadoDeCambiado(48);
		((IColega) pizarra).cambiado();
		pizarra.setEstadoDeCambiado(0);
	}

	/**
	 * Fills the board with a gradient across its own area. A GC passed in belongs to a paint event
	 * and is left open; one created here is disposed. The colors and pattern are made and disposed
	 * on every call.
	 */
	private void crearPatronAlTablero(Composite tablero, GC pintor) {
		Color c1 = new Color(null, LandF.COLOR_DE_BARRA.r, LandF.COLOR_DE_BARRA.g,
				LandF.COLOR_DE_BARRA.b);
		Color c2 = new Color(null, 236, 233, 216);
		// The corners come from the strip's client area, so the gradient runs from its top-left to
		// its bottom-right corner.
		float fx1 = tableroDePuntosPrueba.getClientArea().x, fy1 = tableroDePuntosPrueba.getClientArea().y, fx2 = fx1
						+ tableroDePuntosPrueba.getClientArea().width, fy2 = fy1
								+ tableroDePuntosPrueba.getClientArea().height;
		Pattern p = new Pattern(null, fx1, fy1, fx2, fy2, c1, c2);
		GC gc = ((pintor == null) ? new GC(tableroDePuntosPrueba) : pintor);
		gc.setBackgroundPattern(p);
		gc.fillRectangle(tableroDePuntosPrueba.getClientArea());
		gc.setBackgroundPattern(null);
		c1.dispose();
		c2.dispose();
		p.dispose();
		if (pintor == null) {
			gc.dispose();
		}
	}

	private PaintListener crearPaintListenerDePintarElPatronDelTablero() {
		return new PaintListener() {
			public void paintControl(PaintEvent p) {
				crearPatronAlTablero(tableroDePuntosPrueba, p.gc);
			}
		};
	}

	/**
	 * A 16-pixel column filling the height of padre; its first gradient is painted at once with a
	 * GC made for it.
	 */
	private void crearTableroDePuntosDePrueba(Composite padre) {
		tableroDePuntosPrueba = new Composite(padre, SWT.NONE);
		GridData data = new GridData();
		data.widthHint = 16;
		data.verticalAlignment = GridData.FILL;
		data.grabExcessVerticalSpace = true;
		tableroDePuntosPrueba.setLayoutData(data);
		crearPatronAlTablero(tableroDePuntosPrueba, null);
	}

	/**
	 * Calls marcoTextual with null arguments and then fires the Pizarra's change notification,
	 * after the test code has been replaced.
	 */
	private void actualizarElExploradorDelIDE() {
		marcoTextual.decompilar(null, null);
		pizarra.cambiado();
	}

	/**
	 * Turns a relative path into one under the working directory: if getAbsolutePath() gives
	 * /w/app/. the text up to the last dot is /w/app/, so frameworks/p.jar becomes
	 * /w/app/frameworks/p.jar.
	 */
	private void ponerLibrerias(String lib) {
		String f = new File(".").getAbsolutePath();
		f = f.substring(0, f.lastIndexOf('.'));
		String rutaDeLaLibreria = f + lib;
		Explorador.adicionarLibreria(rutaDeLaLibreria, Explorador.LIBRERIAS);
	}

	/**
	 * Builds the path the same way as ponerLibrerias(String), so the entry removed matches the one
	 * added.
	 */
	private void quitarLibrerias(String lib) {
		String f = new File(".").getAbsolutePath();
		f = f.substring(0, f.lastIndexOf('.'));
		String rutaDeLaLibreria = f + lib;
		Explorador.borrarLibreria(rutaDeLaLibreria);
	}

	/**
	 * Needs an earlier prepararPrueba, which creates barra and grupo and saves the code, mode and
	 * file name used here.
	 */
	public void finalizarPrueba() {
		probando = false;
		pizarra.setModoDeOperacion(modoDeOperacionAnterior);
		// Test points and anchors are rescanned again from the change that puts the code back
		// below, not from the mode's.
		pintorDePuntos.setActivado(true);
		((GestorSemantico) ((IGestorSemantico) marcoTextual).getGestorSemantico()).activar();
		// Disposing the toolbar and its column, then laying out contenedor, gives the space back
		// to the other children.
		barra.dispose();
		grupo.dispose();
		contenedor.layout();
		marcoTextual.setNombreDelArchivo(nombreDelArchivoAnterior);
		// Package path plus separator plus file name, or just the file name when the package path
		// is null or empty; it reaches the painter before setText, so the change that follows
		// matches points against the restored file.
		String rutaMasNombre = (((marcoTextual.getRutaDelPaquete() != null && marcoTextual
				.getRutaDelPaquete().length() > 0) ? marcoTextual.getRutaDelPaquete()
						+ File.separator : ""))
								+ marcoTextual.getNombreDelArchivo();
		setNombreMasRuta(rutaMasNombre);
		pizarra.setText(codigoAnterior);
		pizarra.setEditable(true);
		// Only the Probador library is removed here; the other entries added by prepararPrueba
		// stay in Explorador.LIBRERIAS.
		quitarLibreriasDePrueba();
		actualizarElExploradorDelIDE();
	}

	/**
	 * Adds a components/ jar for each registered element whose name starts with "Marco de
	 * Referencia", then always appends the utilities jar; with none registered the array holds
	 * just that one path.
	 */
	protected String[] getLibreriasDeMarcosDeReferencia() {
		List<String> importaciones = new ArrayList<String>();
		if (MarcoIngenierilArtistico.admin
				.existeAlgunElementoQueInicieCon("Marco de Referencia")) {
			List<Info> componentes = MarcoIngenierilArtistico.admin
					.getInfosDeElementosQueInicienCon("Marco de Referencia");
			for (Info infoComponente : componentes) {
				importaciones.add("componentes/" + infoComponente.jar);
			}
		}
		importaciones.add("aia/com.aia.utilidades.jar");
		return importaciones.toArray(new String[importaciones.size()]);
	}

	protected void ponerLibrerias(String lib, List<String> librerias) {
		String f = new File(".").getAbsolutePath();
		f = f.substring(0, f.lastIndexOf('.'));
		String rutaDeLaLibreria = f + lib;
		Explorador.adicionarLibreria(rutaDeLaLibreria, librerias);
	}

	/**
	 * Returns only the .jar entries of a readable directory, or prints a message and returns null
	 * when the path is missing, unreadable or not a directory.
	 */
	protected File[] sacarArchivos(String directorio) {
		File f = new File(directorio);
		if (f.canRead() && f.isDirectory()) {
			File[] files = f.listFiles(new FileFilter() {
				public boolean accept(File fileToBeFiltered) {
					return fileToBeFiltered.getName().endsWith(".jar");
				}
			});
			return files;
		} else {
			System.out.println("Error: No existe el directorio");
		}
		return null;
	}

	/**
	 * Registers each jar in complementos/librerias; a null listing adds nothing.
	 */
	protected void ponerLibreriasSWT(List<String> librerias) {
		File[] archivos = sacarArchivos("complementos/librerias");
		if (archivos != null) {
			for (File archivo : archivos) {
				ponerLibrerias("complementos/librerias/" + archivo.getName(), librerias);
			}
		}
	}

	/**
	 * Order matters: the current code, mode and file name are saved before they are replaced. The
	 * painter of test points and that of anchors are deactivated before the generated code is
	 * loaded, so text changes clear the board without rebinding or repainting points or anchors.
	 */
	public boolean prepararPrueba() {
		codigoAnterior = pizarra.getText();
		llenarOpcionesDePrueba();
		contenedor.layout();
		probando = true;
		modoDeOperacionAnterior = pizarra.getModoDeOperacion();
		pizarra.setModoDeOperacion(new ModoDeEdicion());
		pintorDePuntos.setActivado(false);
		((GestorSemantico) ((IGestorSemantico) marcoTextual).getGestorSemantico()).desactivar();
		// With borrandoElTablero, redraws the strip so the old points vanish while point painting
		// is off.
		pintorDePuntos.borrarTableroDePuntosDePrueba();
		nombreDelArchivoAnterior = marcoTextual.getNombreDelArchivo();
		ponerLibreriasDePrueba();
		ponerLibrerias("aia/com.aia.utilidades.jar",
				Explorador.LIBRERIAS);
		for (String lib : getLibreriasDeMarcosDeReferencia()) {
			ponerLibrerias(lib, Explorador.LIBRERIAS);
		}
		ponerLibreriasSWT(Explorador.LIBRERIAS);
		// Fetched by name from the admin registry and cast; an element of another type there makes
		// the cast fail.
		IMotor motor = (IMotor) MarcoIngenierilArtistico.admin
				.getElemento("Motor de Java");
		// s[0]: generated test code, s[1]: name of the generated file
		String[] s = motor.crearLaPrueba(marcoTextual
				.getRutaDelProyecto(), marcoTextual
						.getRutaDelPaquete(), nombreDelArchivoAnterior, getOperaciones(), Explorador.LIBRERIAS);
		pizarra.cargarCodigo(new StringBuffer(s[0]));
		// The generated name replaces the file name before the new entry is refreshed, so it
		// refers to the test file; the previous name was saved above for finalizarPrueba.
		marcoTextual.setNombreDelArchivo(s[1]);
		marcoTextual.actualizarLaEntradaDelNuevoArchivo();
		// Enabled only once the test code is loaded.
		barra.setEnabled(true);
		return probando;
	}

	private void ponerLibreriasDePrueba() {
		ponerLibrerias("frameworks/" + 
				MarcoIngenierilArtistico.admin.getInfoDeElemento("Probador").jar);		
	}

	private void quitarLibreriasDePrueba() {
		quitarLibrerias("frameworks/" + 
				MarcoIngenierilArtistico.admin.getInfoDeElemento("Probador").jar);		
	}

	/**
	 * Null, not an empty array, when the current file has no points; that value goes straight to
	 * crearLaPrueba.
	 */
	private String[] getOperaciones() {
		return pintorDePuntos.getOperaciones();
	}

	public Pizarra getPizarra() {
		return pizarra;
	}

	public PintorDePuntosDePrueba getPintorDePuntos() {
		return pintorDePuntos;
	}

	/**
	 * Each move of the vertical bar, but only in ModoDeEdicion, stores the scroll origin so the
	 * painter's row arithmetic uses scrolled y, repaints the gradient when erasing, then draws the
	 * points.
	 */
	public void setSc(ScrolledComposite sc) {
		sc.getVerticalBar().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (pizarra.getModoDeOperacion() instanceof ModoDeEdicion) {
					pintorDePuntos.setPixelesScrolados(sc.getOrigin().y);
					if (borrandoElTablero) {
						crearPatronAlTablero(tableroDePuntosPrueba, null);
					}
					pintorDePuntos.pintarPuntos();
				}
			}
		});
	}

	/**
	 * Needs editor and the strip set beforehand; the painter gets the current nombreMasRuta, which
	 * may still be null. The gradient listener is added before the painter's, so each paint draws
	 * the gradient first and the points over it.
	 */
	public void setPizarra(Pizarra pizarra) {
		this.pizarra = pizarra;
		if (borrandoElTablero) {
			tableroDePuntosPrueba
					.addPaintListener(crearPaintListenerDePintarElPatronDelTablero());
		}
		pintorDePuntos = new PintorDePuntosDePrueba(editor, tableroDePuntosPrueba,
				pizarra, nombreMasRuta, borrandoElTablero);
		tableroDePuntosPrueba.addMouseListener(pintorDePuntos);
		tableroDePuntosPrueba.addPaintListener(pintorDePuntos);
		pizarra.addModifyListener(pintorDePuntos);
	}

	public boolean isProbando() {
		return probando;
	}

	public String getNombreMasRuta() {
		return nombreMasRuta;
	}

	/**
	 * Must follow setPizarra, since the name is forwarded to the painter, which turns separators
	 * into dots to match points.
	 */
	public void setNombreMasRuta(String nombreMasRuta) {
		this.nombreMasRuta = nombreMasRuta;
		pintorDePuntos.setNombreMasRuta(nombreMasRuta);
	}

	/**
	 * Only schedules a repaint; the paint listeners draw the gradient and the points.
	 */
	public void refrescarPuntosDePrueba() {
		tableroDePuntosPrueba.redraw();
	}
	/**
	 * Returns the static list itself, shared by every painter and instance.
	 */
	public List<PuntoDePrueba> getPuntosDePrueba() {
		return PintorDePuntosDePrueba.puntos;
	}

	/**
	 * Replaces the static list for all painters at once, not just this one.
	 */
	public void setPuntosDePrueba(List<PuntoDePrueba> puntos) {
		PintorDePuntosDePrueba.puntos = puntos;
	}
}
