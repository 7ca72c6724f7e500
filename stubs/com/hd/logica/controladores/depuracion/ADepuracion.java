// Stand-in for the host IDE's ADepuracion: a debug session of a file's code on this JDK's jdb.
package com.hd.logica.controladores.depuracion;

import com.hd.api.IParadorDeDepuracion;
import com.hd.api.IProceso;
import com.hd.api.IPuntoDeParada;
import com.hd.logica.compilador.Compilador;
import com.hd.logica.controladores.depuracion.componentes.CargadorDeDepuracion;
import com.hd.logica.procesos.Escritor;
import com.hd.logica.procesos.Lector;
import com.hd.logica.procesos.Proceso;
import com.hd.presentacion.ConsolaDeDepuracion;
import com.patrones.gof.mediador.IColega;
import com.patrones.gof.mediador.IMediador;

import java.io.BufferedReader;
import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Display;

public abstract class ADepuracion {
	/**
	 * jdb's prompt while a thread of the program is stopped, e.g. "main[1] ".
	 */
	static final Pattern PROMPT_DE_PARADA = Pattern.compile("\\S+\\[\\d+\\] $");

	protected IMediador directorDeArtefactos;
	protected IColega pizarra;
	protected int cambiado_por_xxx;
	protected ADepurador depurador;
	protected IParadorDeDepuracion vdo;
	protected volatile boolean depurando;
	String[] compiladorJRE;
	StringBuffer resultadoDeDepuracion = new StringBuffer();
	StringBuilder pendiente = new StringBuilder();
	String errores;
	Proceso proceso;
	Escritor escritor;
	CargadorDeDepuracion cargador;
	Display display;
	boolean listando, termino;

	public ADepuracion(IMediador directorDeArtefactos, IColega pizarra, String[] COMPILADOR_JRE) {
		this.directorDeArtefactos = directorDeArtefactos;
		this.pizarra = pizarra;
		this.compiladorJRE = COMPILADOR_JRE;
	}

	protected abstract ADepurador crearDepurador();

	protected abstract void iniciaLizacionDeLaDepuracion();

	/**
	 * info: {BufferedReader[2] (filled with jdb's output and errors), file name, project path,
	 * package, code}. Compiles the code; on errors shows them and returns false. Otherwise starts
	 * jdb on it, stops at the breakpoints of this class and runs it.
	 */
	public boolean depurar(Object[] info, List<String> librerias) {
		String proyecto = (String) info[2];
		Compilador compilador = Compilador.instanciar();
		if (!compilador.compilar(info[4].toString(), (String) info[3], (String) info[1], proyecto, librerias)) {
			errores = compilador.getErrores();
			mostrarErroresDeCompilacion();
			return false;
		}
		iniciaLizacionDeLaDepuracion();
		display = Display.getCurrent();
		resultadoDeDepuracion.setLength(0);
		pendiente.setLength(0);
		listando = termino = false;
		cargador = new CargadorDeDepuracion();
		String jdb = new File(new File(compiladorJRE[1]).getParentFile(), "jdb").getPath();
		String clase = compilador.getClase();
		proceso = new Proceso(jdb, "-sourcepath", compilador.getRutaDeFuentes(proyecto),
				"-classpath", compilador.getClasspath(librerias), clase);
		BufferedReader[] lectores = (BufferedReader[]) info[0];
		lectores[0] = proceso.getSalida();
		lectores[1] = proceso.getErrores();
		escritor = new Escritor(proceso);
		new Lector(lectores[0], this::leido, this::terminado).start();
		new Lector(lectores[1], this::mostrar, () -> {}).start();
		for (IPuntoDeParada punto : depurador.cargarParadas()) {
			if ((clase + ".java").equals(punto.getClase())) {
				escritor.escribir("stop at " + clase + ":" + punto.getLinea());
			}
		}
		escritor.escribir("run");
		return true;
	}

	private void mostrar(String texto) {
		resultadoDeDepuracion.append(texto);
		if (vdo instanceof ConsolaDeDepuracion) {
			((ConsolaDeDepuracion) vdo).escribir(texto);
		}
	}

	/**
	 * On the Lector's thread. A stop (breakpoint, step or exception) is followed by a list command,
	 * whose answer goes to sigueAndando.
	 */
	private synchronized void leido(String texto) {
		mostrar(texto);
		pendiente.append(texto);
		String respuesta = pendiente.toString();
		termino |= respuesta.contains("The application exited");
		Matcher prompt = PROMPT_DE_PARADA.matcher(respuesta);
		if (prompt.find()) {
			if (listando) {
				listando = false;
				cargador.setTextoFuente(respuesta.substring(0, prompt.start()));
				display.asyncExec(() -> {
					if (depurando) {
						depurador.sigueAndando(cargador);
					}
				});
			} else if (respuesta.contains("Breakpoint hit:") || respuesta.contains("Step completed:")
					|| respuesta.contains("Exception occurred:")) {
				listando = true;
				escritor.escribir("list");
			}
			pendiente.setLength(0);
		} else if (respuesta.endsWith("> ")) {
			pendiente.setLength(0);
		}
	}

	/**
	 * jdb ended: after the program's end, or on its own failure, when the session is stopped here.
	 */
	private void terminado() {
		cargador.seTermino = true;
		display.asyncExec(() -> {
			if (depurando) {
				if (termino) {
					depurador.terminoSinError(cargador);
				} else {
					depurador.terminoConError(cargador);
					pararElDepurador();
				}
			}
		});
	}

	public void darPasoDentro() {
		correrInstruccion("step");
	}

	public void darPasoSobre() {
		correrInstruccion("next");
	}

	public void continuar() {
		correrInstruccion("cont");
	}

	public void correrInstruccion(String instruccion) {
		if (depurando) {
			escritor.escribir(instruccion);
		}
	}

	/**
	 * Asks jdb to end the session, which then ends as the program's end does.
	 */
	public void pararDepuramiento() {
		termino = true;
		correrInstruccion("exit");
	}

	public void pararElDepurador() {
		depurando = false;
		if (cargador != null) {
			cargador.seTermino = true;
		}
		if (proceso != null) {
			proceso.destruir();
		}
	}

	public boolean isDepurando() {
		return depurando;
	}

	/**
	 * All that the compiler, jdb and the program printed in the last session.
	 */
	public StringBuffer getResultadoDeDepuracion() {
		return resultadoDeDepuracion;
	}

	/**
	 * The program runs inside jdb's session, so its output is part of jdb's.
	 */
	public Object getResultadoDeEjecucion() {
		return resultadoDeDepuracion;
	}

	public IProceso getPD() {
		return proceso;
	}

	/**
	 * jdb launches the program itself: the process that runs it is jdb's.
	 */
	public Object getPE() {
		return proceso;
	}

	/**
	 * jdb has not yet answered the last command in full.
	 */
	public synchronized boolean hayDumpEnProgreso() {
		return pendiente.length() > 0;
	}

	protected void mostrarErroresDeCompilacion() {
		resultadoDeDepuracion.setLength(0);
		mostrar(errores);
	}
}
