// Stand-in for the host IDE's MarcoTextual: the textual frame, with the host toolbar, the scrolled
// pizarra, the state of its file and its debug console.
package com.fTextual.presentacion;

import com.fTextual.logica.editor.Editor;
import com.fTextual.presentacion.pizarra.Pizarra;
import com.fTextual.repositorio.InfoPizarra;
import com.fTextual.repositorio.TMarcoTextual;
import com.hd.api.IParadorDeDepuracion;
import com.hd.logica.compilador.Compilador;
import com.hd.logica.controladores.corrida.Ejecucion;
import com.hd.presentacion.ConsolaDeDepuracion;
import com.patrones.gof.mediador.IMediador;

import fTextual.IDepurador;
import fTextual.IProbador;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class MarcoTextual {
	static final Pattern PAQUETE = Pattern.compile("(?m)^\\s*package\\s+([\\w.]+)\\s*;");

	protected Pizarra pizarra;
	protected Editor editor;
	protected ScrolledComposite sc;
	protected Ejecucion ejecucion;
	protected Compilador compilador;
	protected String nombreDelArchivo;
	protected String rutaDelPaquete = "";
	protected String rutaDelProyecto = new File("").getAbsolutePath();
	protected IParadorDeDepuracion paradorDeDepuracion = new ConsolaDeDepuracion();
	List<String> pilaDeArchivos = new ArrayList<>();

	public MarcoTextual(IMediador directorDeArtefactos) {
	}

	/**
	 * null leaves an empty frame. The code itself is handed to diseñarElComponenteCentralDeLaPizarra.
	 */
	public void cargarMarcoTextual(TMarcoTextual tmt) {
		if (tmt != null) {
			nombreDelArchivo = tmt.infoPizarra.nombreDelArchivoActualEnLaPizarra;
			rutaDelPaquete = tmt.infoPizarra.rutaDelPaquete;
			rutaDelProyecto = tmt.infoPizarra.rutaDelProyecto;
			pilaDeArchivos = tmt.pilaDeArchivos;
			for (String libreria : tmt.librerias) {
				Explorador.adicionarLibreria(libreria, Explorador.LIBRERIAS);
			}
		}
	}

	public TMarcoTextual getTMarco() {
		TMarcoTextual tmt = new TMarcoTextual();
		tmt.infoPizarra = new InfoPizarra();
		tmt.infoPizarra.codigoActualEnLaPizarra = pizarra.getText();
		tmt.infoPizarra.nombreDelArchivoActualEnLaPizarra = nombreDelArchivo;
		tmt.infoPizarra.rutaDelPaquete = rutaDelPaquete;
		tmt.infoPizarra.rutaDelProyecto = rutaDelProyecto;
		tmt.pilaDeArchivos = pilaDeArchivos;
		tmt.librerias = new ArrayList<>(Explorador.LIBRERIAS);
		return tmt;
	}

	public void HacerLayoutDelPadre(Composite c) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		c.setLayout(layout);
	}

	/**
	 * The host toolbar: each button calls the debug or test action of this frame.
	 */
	public void cargarBarra(Composite c) {
		ToolBar barra = new ToolBar(c, SWT.FLAT);
		if (this instanceof IDepurador) {
			IDepurador d = (IDepurador) this;
			boton(barra, "Depurar", () -> !d.isDepurando(), () -> d.depurar(null, Explorador.LIBRERIAS));
			boton(barra, "Paso dentro", d::isDepurando, d::darPasoDentro);
			boton(barra, "Paso sobre", d::isDepurando, d::darPasoSobre);
			boton(barra, "Continuar", d::isDepurando, d::continuar);
			boton(barra, "Parar", d::isDepurando, d::pararElDepurador);
		}
		if (this instanceof IProbador) {
			IProbador p = (IProbador) this;
			boton(barra, "Probar", () -> !p.isProbando(), () -> p.probar(null, Explorador.LIBRERIAS));
			boton(barra, "Parar prueba", p::isProbando, p::pararPrueba);
		}
		if (this instanceof IDepurador) {
			ToolItem campo = new ToolItem(barra, SWT.SEPARATOR);
			Text instruccion = new Text(barra, SWT.BORDER);
			instruccion.setMessage("instrucción de jdb");
			instruccion.addListener(SWT.DefaultSelection, e -> {
				if (((IDepurador) this).isDepurando()) {
					((IDepurador) this).correrInstruccion(instruccion.getText());
					instruccion.setText("");
				}
			});
			campo.setControl(instruccion);
			campo.setWidth(200);
		}
	}

	/**
	 * A button that acts only when its condition holds.
	 */
	private void boton(ToolBar barra, String texto, BooleanSupplier cuando, Runnable accion) {
		ToolItem item = new ToolItem(barra, SWT.PUSH);
		item.setText(texto);
		item.addListener(SWT.Selection, e -> {
			if (cuando.getAsBoolean()) {
				accion.run();
			}
		});
	}

	/**
	 * Three columns: the left strip, the scrolled pizarra and, while testing, the test toolbar. The
	 * debug console goes below.
	 */
	public Composite diseñarContenedorPrincipal(Composite c) {
		Composite principal = new Composite(c, SWT.NONE);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 1;
		principal.setLayout(layout);
		principal.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		((ConsolaDeDepuracion) paradorDeDepuracion).armar(c);
		return principal;
	}

	/**
	 * The pizarra grows to its text, so sc scrolls it.
	 */
	public void diseñarElComponenteCentralDeLaPizarra(IMediador directorDeArtefactos, StringBuffer codigo, Composite c) {
		sc = new ScrolledComposite(c, SWT.H_SCROLL | SWT.V_SCROLL);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		pizarra = new Pizarra(sc, directorDeArtefactos);
		pizarra.cargarCodigo(codigo);
		sc.setContent(pizarra);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		sc.setMinSize(pizarra.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		pizarra.addModifyListener(e -> sc.setMinSize(pizarra.computeSize(SWT.DEFAULT, SWT.DEFAULT)));
	}

	/**
	 * Icons of the folding marks; this stand-in folds nothing.
	 */
	public void setNombreDeIconoDeExpansion(String nombre) {
	}

	/**
	 * Icons of the folding marks; this stand-in folds nothing.
	 */
	public void setNombreDeIconoDeRetraccion(String nombre) {
	}

	/**
	 * Reads a .java file: its package comes from its package line, the project is the folder that
	 * holds the package's folders.
	 */
	public boolean abrirUnArchivoDesdeElArbol(String archivo) {
		String codigo;
		try {
			codigo = Files.readString(Path.of(archivo));
		} catch (IOException e) {
			return false;
		}
		Matcher m = PAQUETE.matcher(codigo);
		rutaDelPaquete = m.find() ? m.group(1) : "";
		File f = new File(archivo).getAbsoluteFile();
		nombreDelArchivo = f.getName();
		File proyecto = f.getParentFile();
		if (!rutaDelPaquete.isEmpty()) {
			for (String carpeta : rutaDelPaquete.split("\\.")) {
				proyecto = proyecto.getParentFile();
			}
		}
		rutaDelProyecto = proyecto.getPath();
		pizarra.cargarCodigo(new StringBuffer(codigo));
		return true;
	}

	public void actualizarLaEntradaDelNuevoArchivo() {
		apilarElArchivoEntranteEnElArbol(nombreDelArchivo);
		sacarArbolDelArchivoHaciendoDecompilacion();
	}

	public void apilarElArchivoEntranteEnElArbol(String archivo) {
		pilaDeArchivos.add(archivo);
	}

	/**
	 * The host's outline of the file is not part of this stand-in.
	 */
	public void sacarArbolDelArchivoHaciendoDecompilacion() {
	}

	/**
	 * The host's outline of the file is not part of this stand-in.
	 */
	public void decompilar(Object clase, Object arbol) {
	}

	/**
	 * The host offers no features of its own here.
	 */
	public void cargarCaracteristicas(Table tabla) {
	}

	public void setRutaDelPaquete(String rutaDelPaquete) {
		this.rutaDelPaquete = rutaDelPaquete;
	}

	public String getRutaDelPaquete() {
		return rutaDelPaquete;
	}

	public void setNombreDelArchivo(String nombreDelArchivo) {
		this.nombreDelArchivo = nombreDelArchivo;
	}

	public String getNombreDelArchivo() {
		return nombreDelArchivo;
	}

	public String getRutaDelProyecto() {
		return rutaDelProyecto;
	}

	public IParadorDeDepuracion getParadorDeDepuracion() {
		return paradorDeDepuracion;
	}

	public Pizarra getPizarra() {
		return pizarra;
	}
}
