/*
 * Builds an SWT text-editing frame from an optional stored TMarcoTextualADA and routes debugger,
 * tester and semantic-manager interface calls to the collaborators it creates. The constructor
 * lays out a bar, a main container and a narrow left strip, then creates the semantic manager, the
 * debugger (Depuracion) and the test manager before the editor and blackboard (pizarra), so the
 * shared editor, blackboard and sc are injected afterwards through setters. The combined
 * package-path-plus-file-name string is recomputed and pushed to the collaborators when the
 * package path or the incoming file changes. getTMarco snapshots the frame back into a
 * TMarcoTextualADA, including font, anchors and breakpoints.
 */
package com.lannedor.presentacion;

import com.GT.logica.Fuente;
import com.lannedor.MarcoAvanzadoJava;
import com.lannedor.logica.depurador.Depuracion;
import com.lannedor.logica.depurador.PintorDePuntosDeParada;
import com.lannedor.logica.gestor.GestorSemantico;
import com.lannedor.logica.gestor.IGestorSemantico;
import com.lannedor.logica.probador.GestorDePrueba;
import com.lannedor.logica.probador.IGestorDePrueba;
import com.lannedor.repositorio.TMarcoTextualADA;
import com.fTextual.logica.componentes.desplegadorDeCaracteristicas.DesplegadorDeCaracteristicas;
import com.fTextual.logica.editor.Editor;
import com.fTextual.presentacion.Explorador;
import com.fTextual.presentacion.MarcoTextual;
import com.fTextual.presentacion.pizarra.modos.ModoDeEdicion;
import com.fTextual.repositorio.TMarcoTextual;
import com.hd.api.IDepurable;
import com.hd.api.IDepuramiento;
import com.hd.api.IProceso;
import com.hd.logica.compilador.Compilador;
import com.hd.logica.controladores.corrida.Ejecucion;
import com.hd.logica.controladores.corrida.Prueba;
import com.hd.logica.procesos.Proceso;
import com.patrones.gof.mediador.IMediador;

import fGT.IObtenedorDeDepurador;

import fTextual.IDepurador;
import fTextual.IProbador;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Implements the debugger and tester interfaces by delegation: nearly every method below forwards
 * to depuracion or gestorDePrueba.
 */
public class ADAJava extends MarcoTextual implements IObtenedorDeDepurador, IDepurador, IDepuramiento, IDepurable, IGestorSemantico, IProbador{

	// *************************************Atrs*************************************

	// GFX

	Font fuente;
	
	// *************************************Getters**********************************

	@Override
	public IGestorSemantico getGestorSemantico() {

		return gestorSemantico;
	}

	public IGestorDePrueba getGestorDePrueba() {
		return gestorDePrueba;
	}

	/**
	 * The returned strip is a two-column grid with 1 px spacing, no outer margin except 16 px at
	 * the bottom, a 32 px width hint, and it stretches vertically; the constructor places the
	 * semantic manager and the editor inside it.
	 */
	protected Composite diseñarComponenteIzquierdoDeLosFrameworksAdicionalesYElEditor(Composite c) {

		Composite compIzq = new Composite(c, SWT.FLAT);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.horizontalSpacing = 1;
		gridLayout.verticalSpacing = 1;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginBottom = 16;
		compIzq.setLayout(gridLayout);
		GridData data = new GridData();
		data.widthHint = 32;
		data.verticalAlignment = SWT.FILL;
		data.grabExcessVerticalSpace = true;
		compIzq.setLayoutData(data);

		return compIzq;
	}

	private void cargarInfoGeneralLasAnclasYPuntosDeParada(TMarcoTextualADA TMT_ADA) {
		
		// With no stored frame, fuente stays null, so cargarFuentePorDefecto takes its fallback
		// branch.
		if (TMT_ADA != null) {
			
			// Sets this frame's own font. It must run before cargarFuentePorDefecto, so that a
			// stored font takes precedence over the fallback.
			fuente = new Font(null, TMT_ADA.fuente.nombre, TMT_ADA.fuente.altura, TMT_ADA.fuente.estilo);

			((GestorSemantico)gestorSemantico).setAnclasSemanticas(TMT_ADA.anclas);

			// PintorDePuntosDeParada.puntos is static, so loading one frame replaces the
			// breakpoints seen by every painter.
			PintorDePuntosDeParada.puntos = TMT_ADA.puntosDeParada;
		}
	}
	
	// *************************************Constructores****************************

	transient BufferedReader[] resultadoDeDepuracion;
	
	/**
	 * These collaborator fields are transient, so Java serialization of the frame skips them.
	 */
	protected transient IGestorDePrueba gestorDePrueba;
	protected transient Prueba lanzadorDeProbador;

	protected transient IGestorSemantico gestorSemantico;
	protected transient Depuracion depuracion;

	/**
	 * The three boolean flags are written into static fields of their classes, so they apply
	 * class-wide and the most recently constructed frame decides them.
	 */
	public ADAJava(IMediador directorDeArtefactos, TMarcoTextual tmt, Composite c, boolean gestorPresente, boolean depuradorPresente, boolean probadorPresente) {
		super(directorDeArtefactos);

		// Cargar el repositorio
		cargarMarcoTextual(tmt);

		// ********************************** Layout Principal *******************************************
		
		HacerLayoutDelPadre(c);

		cargarBarra(c);
		
		Composite compPrincipal = diseñarContenedorPrincipal(c);
		
		// The semantic manager and the editor share this left strip; the debugger and test manager
		// hang off the main container instead.
		Composite compIzq = diseñarComponenteIzquierdoDeLosFrameworksAdicionalesYElEditor(compPrincipal);

		// Gestor Semantico
		gestorSemantico = new GestorSemantico(directorDeArtefactos, compIzq);
		// Static assignment: it affects every GestorSemantico, not just this instance.
		GestorSemantico.GESTOR_PRESENTE = gestorPresente;

		// Depurador
		depuracion = new Depuracion(directorDeArtefactos, pizarra, Explorador.COMPILADOR_JRE, compPrincipal, false, this);
		Depuracion.DEPURADOR_PRESENTE = depuradorPresente;

		// Prueba
		gestorDePrueba = new GestorDePrueba(directorDeArtefactos, compPrincipal, false);
		GestorDePrueba.PROBADOR_PRESENTE = probadorPresente;

		// puntos de quiebre

		depuracion.setTableroDePuntosQuiebre(((GestorSemantico) gestorSemantico).getTableroDePuntosDeGestion());
		((GestorDePrueba) gestorDePrueba).setTableroDePuntosPrueba(((GestorSemantico) gestorSemantico).getTableroDePuntosDeGestion());
		
		// Editor
		editor = new Editor(compIzq);
		
		
		// Pizarra
		diseñarElComponenteCentralDeLaPizarra(directorDeArtefactos, new StringBuffer(tmt != null ? ((TMarcoTextualADA)tmt).infoPizarra.codigoActualEnLaPizarra : ""), compPrincipal);

		// Ejecucion
		ejecucion = new Ejecucion(directorDeArtefactos, pizarra, Explorador.COMPILADOR_JRE, 32);

		// Prueba
		lanzadorDeProbador = new Prueba(directorDeArtefactos, pizarra, Explorador.COMPILADOR_JRE);
		
		// Pre-Liganzas
		((Editor)editor).setPizarra(pizarra);
		((Editor)editor).setSc(sc);

		((GestorSemantico)gestorSemantico).setEditor(((Editor)editor));
		((GestorSemantico)gestorSemantico).setPizarra(pizarra);
		((GestorSemantico)gestorSemantico).setSc(sc);

		// These setters come after the blackboard is designed, because Depuracion and
		// GestorDePrueba were constructed before the editor and blackboard existed.
		depuracion.setEditor(((Editor)editor));
		depuracion.setPizarra(pizarra);
		depuracion.setSc(sc);
		
		((GestorDePrueba)gestorDePrueba).setEditor(((Editor)editor));
		((GestorDePrueba)gestorDePrueba).setPizarra(pizarra);
		((GestorDePrueba)gestorDePrueba).setSc(sc);
		((GestorDePrueba)gestorDePrueba).setMarcoTextual(this);

		
		// Liganzas
		
		// Gestor depurador prueba
		actualizarElNombreDelArchivoEnElGestorSemanticoEnElDepuradorYEnElProbador();

		// Cargar las anclas semanticas
		cargarInfoGeneralLasAnclasYPuntosDeParada((TMarcoTextualADA)tmt);
		
		// Compilador
		compilador = Compilador.instanciar();
		
		// Liganzas con la pizarra
		pizarra.addKeyListener(new DesplegadorDeCaracteristicas(this));
		// The key listener and the editing mode are attached only after the blackboard has been
		// built by diseñarElComponenteCentralDeLaPizarra.
		pizarra.setModoDeOperacion(new ModoDeEdicion());

		// Cargar la Fuente por defecto
		cargarFuentePorDefecto((TMarcoTextualADA)tmt);
	}

	/**
	 * Resolves the directory under the working directory and returns only .ttf entries; for
	 * "/complementos/fuentes/" that is ./complementos/fuentes/. Returns null when it is not a
	 * readable directory.
	 */
	private File[] sacarArchivos(String directorio) {
		File f = new File(".", directorio);

		if (f.canRead() && f.isDirectory()) {
			File[] files = f.listFiles(new FileFilter() {

				@Override
				public boolean accept(File fileToBeFiltered) {
					return fileToBeFiltered.getName().endsWith(".ttf");
				}

			});

			return files;
		} else {
			System.out.println("Error: No existe el directorio");
			return null;
		}

	}

	private void cargarFuentesLocales() {
		// Cargar las fuentes Locales //
		File[] files = sacarArchivos("/complementos/fuentes/");

		// Null means the font directory was missing or unreadable, and nothing is registered.
		if(files != null) { 
			for (File f : files) {
				// Registering each file with the display lets a later Font created by family name
				// resolve to it.
				Display.getCurrent().loadFont(f.toString());
			}
		}
		
	}
	/**
	 * A font loaded from the repository wins. Otherwise the local .ttf files are registered first,
	 * so the named font can resolve from them. Disposing the blackboard disposes this frame's font.
	 */
	private void cargarFuentePorDefecto(TMarcoTextualADA TMT_ADA) {
		if (fuente != null) {
			pizarra.setFont(fuente);
			
			pizarra.addListener(SWT.Dispose, e -> {
				fuente.dispose();
			});
		} else {

			cargarFuentesLocales();
			
			// Fallback is Ubuntu Mono at 10 points, normal style, created after the local fonts
			// are registered.
			fuente = new Font(Display.getDefault(), "Ubuntu Mono", 10, SWT.NORMAL);
			
			if (fuente != null) { 
				pizarra.setFont(fuente);
				
				pizarra.addListener(SWT.Dispose, e -> {
					fuente.dispose();
				});
			}
		}

	}

	@Override
	public TMarcoTextualADA getTMarco() {
		
		// Builds a fresh ADA snapshot: the base fields come from super.getTMarco() by reference
		// assignment, and the ADA-specific font, anchors and breakpoints are added below.
		TMarcoTextualADA tm = new TMarcoTextualADA();
		TMarcoTextual tms = super.getTMarco();
		tm.infoPizarra = tms.infoPizarra;
		tm.infoPizarra.nombreDelArchivoActualEnLaPizarra = tms.infoPizarra.nombreDelArchivoActualEnLaPizarra;
		tm.pilaDeArchivos = tms.pilaDeArchivos;
		tm.trazadorRastreador = tms.trazadorRastreador;
		tm.librerias = tms.librerias;
		
		// Only the first FontData entry is stored, as name, height and style; with no font the
		// stored value is null.
		tm.fuente = fuente != null ? new Fuente(fuente.getFontData()[0].getName(), fuente.getFontData()[0].getHeight(), fuente.getFontData()[0].getStyle()) : null;

		tm.anclas = ((GestorSemantico)gestorSemantico).getAnclasSemanticas();
		
		// Breakpoints are taken from the debugger, which is where they are held while the frame
		// runs.
		tm.puntosDeParada = depuracion.getPuntosDeParada();
		
		return tm;
	}

	@Override
	public boolean abrirUnArchivoDesdeElArbol(String archivo) {
		if (super.abrirUnArchivoDesdeElArbol(archivo)) {
			// Joins package path and file name with the platform separator, e.g. "com/x" and
			// "A.java" give "com/x/A.java"; an empty package gives just "A.java". Only the
			// semantic manager and debugger receive it here.
			String rutaMasNombre = (rutaDelPaquete.length() > 0 ? rutaDelPaquete + File.separator : "") + nombreDelArchivo;
			((GestorSemantico)gestorSemantico).setNombreMasRuta(rutaMasNombre);
			depuracion.setNombreMasRuta(rutaMasNombre);
			return true;
		}
		
		return false;
	}
	
	private void refrescarPuntosDeGestionYPuntosDeParada() {
		((GestorSemantico)gestorSemantico).refrescarPuntosDeGestion();
		depuracion.refrescarPuntosDeParada();
	}

	private void actualizarElNombreDelArchivoEnElGestorSemanticoEnElDepuradorYEnElProbador() {

		// Same join as when opening from the tree, but a null package path is also treated as
		// empty, yielding just the file name.
		String rutaMasNombre = (rutaDelPaquete != null && rutaDelPaquete.length() > 0 ? rutaDelPaquete + File.separator : "") + nombreDelArchivo;

		((GestorSemantico) gestorSemantico).setNombreMasRuta(rutaMasNombre);
		depuracion.setNombreMasRuta(rutaMasNombre);
		((GestorDePrueba) gestorDePrueba).setNombreMasRuta(rutaMasNombre);

	}

	@Override
	public void actualizarLaEntradaDelNuevoArchivo() {
		// Names are pushed first, then the file is stacked in the tree and its tree rebuilt, and
		// only then are the gestion and break points refreshed so they apply to the new file.
		actualizarElNombreDelArchivoEnElGestorSemanticoEnElDepuradorYEnElProbador();

		apilarElArchivoEntranteEnElArbol(nombreDelArchivo);
		sacarArbolDelArchivoHaciendoDecompilacion();

		refrescarPuntosDeGestionYPuntosDeParada();
	}
	
	@Override
	public void setRutaDelPaquete(String rutaNuevaDelPaquete) {
		// The superclass updates rutaDelPaquete first, so the recomputed path string uses the new
		// value.
		super.setRutaDelPaquete(rutaNuevaDelPaquete);
		actualizarElNombreDelArchivoEnElGestorSemanticoEnElDepuradorYEnElProbador();
	}

	// *************************************Depurador********************************

	public StringBuffer getResultadoDeDepuracion() {
		// Returns the debugger's accumulated output, not the resultadoDeDepuracion reader array
		// held by this frame.
		return depuracion.getResultadoDeDepuracion();
	}

	public void setResultadoDeDepuracion(BufferedReader[] resultadoDeDepuracion) {
		this.resultadoDeDepuracion = resultadoDeDepuracion;
	}
	
	//-----------------------GESTION SEMANTICA ----------------------------

	@Override
	public void gestionarSemantica() {
		// Semantic management is triggered by marking the blackboard as changed.
		pizarra.cambiado();
	}
	
	public void setObjetos(List objetos) {
		
	}
	public List getObjetos() {
		return null;
	}
	
	// *******************************METODOS CONTROLADOR DE DEPURADOR************************************	
	
	public void darPasoDentro() {
		depuracion.darPasoDentro();
	}
	
	public void darPasoSobre() {
		depuracion.darPasoSobre();
	}
	
	public void continuar() {
		depuracion.continuar();
	}
	
	public void pararDepuramiento() {
		depuracion.pararDepuramiento();
	}
	
	/**
	 * The frame itself acts as the debugger, forwarding each control call to depuracion.
	 */
	public IDepurador getDepurador() {

		return this;
	}

	public boolean isDepurando() {
		return depuracion.isDepurando();
	}
	
	
	/**
	 * Stops both the Depuracion session and the inherited paradorDeDepuracion.
	 */
	public void pararElDepurador() {
		depuracion.pararElDepurador();
		paradorDeDepuracion.pararDepuracion();
	}


	public boolean depurar(Object[] info, List<String> librerias) {
		boolean noHayError = true;
		
		// A new two-slot reader array is allocated per run and handed to the debugger inside the
		// argument array.
		resultadoDeDepuracion = new BufferedReader[2];
		// Argument order is readers, file name, project path, package path, current blackboard
		// code; libraries come from Explorador.LIBRERIAS. The result of depurar is returned as
		// noHayError.
		noHayError = depuracion.depurar( new Object[] { resultadoDeDepuracion, nombreDelArchivo, rutaDelProyecto, rutaDelPaquete, pizarra.getCodigo() }, Explorador.LIBRERIAS);

		return noHayError;
	}
	public void correrInstruccion(String instruccion) {
		depuracion.correrInstruccion(instruccion);
	}

	@Override
	public IProceso getPD() {
		// The debugger's process is cast to the concrete Proceso type before being returned as
		// IProceso.
		return (Proceso)depuracion.getPD();
	}
	
	public void setVistaDeDepuracion(Object vista) {
		depuracion.setVistaDeDepuracion(vista);
	}
	
	public boolean hayDumpEnProgreso() {
		return depuracion.hayDumpEnProgreso();
	}

	public Object getPE() {
		return depuracion.getPE();
	}

	public Object getResultadoDeEjecucion() { 
		return depuracion.getResultadoDeEjecucion();
	}
		
	// ***************************** IProbador *********************************	

	public IProbador getProbador() {
		// Returns the Prueba runner built in the constructor, not this frame.
		return lanzadorDeProbador;
	}

	public boolean isProbando() {
		return gestorDePrueba.isProbando();
	}

	public void pararPrueba() {
		gestorDePrueba.finalizarPrueba();
		
		actualizarElNombreDelArchivoEnElGestorSemanticoEnElDepuradorYEnElProbador();
		// Re-enables breakpoint painting, which probar switches off for the duration of a test.
		depuracion.getPintorDePuntos().setActivado(true);
	}

	public boolean probar(List<Object[]> info, List<String> librerias) {
		// Breakpoint painting stays off until pararPrueba turns it back on.
		depuracion.getPintorDePuntos().setActivado(false);
		return gestorDePrueba.prepararPrueba();
	}
	// ***************************** /IProbador *********************************	
	
	@Override
	public void cargarCaracteristicas(Table tabla) {
		
		// Each row's first column is an anchor name used both as label and image name, e.g. "x"
		// loads "AIA_GaleriaTextual_ADA/gestorSemantico/x.png" from the shared album.
		String[][] cads = ((GestorSemantico)gestorSemantico).getAnclasPosibles();

		if (cads != null) {
			for (int i = 0; i < cads.length; i++) {
				TableItem ti = new TableItem(tabla, SWT.FLAT);
				String rutaDeImagen = "AIA_GaleriaTextual_ADA/gestorSemantico/" + cads[i][0] + ".png";
				ti.setImage(MarcoAvanzadoJava.albumADA.getImagen(rutaDeImagen));
				ti.setText(cads[i][0]);
			}
		} else {
			// With no possible anchors, the table is filled by the superclass instead.
			super.cargarCaracteristicas(tabla);
		}
	}
	
}
