/*
 * Connects a Java source board to a debugging session. It owns the narrow breakpoint board beside
 * the text, creates a Depurador that reports back to it, and switches the board between editing
 * and debugging. setEditor and setPizarra must run before the board is used, because setPizarra
 * builds the breakpoint painter from the editor, the board and the debugger's file path, then
 * wires it to mouse, paint and text-change events. Starting a session saves the text, locks the
 * board and disables the breakpoint, semantic and test painters; stopping restores the mode, the
 * painters and the saved text.
 */
package com.lannedor.logica.depurador;

import com.lannedor.logica.gestor.GestorSemantico;
import com.lannedor.logica.probador.GestorDePrueba;
import com.lannedor.presentacion.ADAJava;
import com.lannedor.presentacion.modosDePizarra.ModoDeDepuracion;
import com.apariencia.LandF;
import com.fTextual.logica.editor.Editor;
import com.fTextual.presentacion.MarcoTextual;
import com.fTextual.presentacion.pizarra.Pizarra;
import com.fTextual.presentacion.pizarra.modos.ModoDeEdicion;
import com.fTextual.presentacion.pizarra.modos.ModoDeOperacion;
import com.gui.presentacion.explorador.Explorador;
import com.hd.api.IDepurable;
import com.hd.api.IDepuramiento;
import com.hd.api.IParadorDeDepuracion;
import com.hd.api.IPizarrable;
import com.hd.api.IPunteador;
import com.hd.logica.controladores.depuracion.ADepuracion;
import com.hd.logica.controladores.depuracion.ADepurador;
import com.hd.logica.controladores.depuracion.componentes.CargadorDeDepuracion;
import com.patrones.gof.mediador.IColega;
import com.patrones.gof.mediador.IMediador;

import fTextual.IDepurador;

import java.io.BufferedWriter;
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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class Depuracion extends ADepuracion implements IDepurador, IDepuramiento, IPizarrable, IDepurable<IPunteador>
{

	public static boolean DEPURADOR_PRESENTE = true;

	Editor editor;

	protected transient Composite contenedor;

	protected transient Composite grupo;

	protected transient Composite tableroDePuntosQuiebre;


	/**
	 * When true, setPizarra adds a listener that repaints the gradient on every paint of the
	 * board; the second constructor always sets it.
	 */
	transient boolean borrandoElTablero;

	protected transient PintorDePuntosDeParada pintorDePuntos;

	protected transient OrganizadorDelTextoDeDepuracion organizadorDelTextoDeDepuracion;

	/**
	 * Text on the board when debugging began, written back when the debugger stops.
	 */
	protected transient String codigoAnterior;

	MarcoTextual mt;


	/**
	 * Mode in effect before debugging, restored by pararElDepurador.
	 */
	transient ModoDeOperacion modoDeOperacionAnterior;

	BufferedWriter bw;

	/**
	 * Set by the Depurador when the debuggee stops or ends with an error; repintarBug checks it
	 * before drawing.
	 */
	transient CargadorDeDepuracion cargador;

	public Depuracion(IMediador directorDeArtefactos, IColega pizarra, String[] COMPILADOR_JRE, Composite padre, boolean borrandoElTablero, MarcoTextual mt)
	{
		super(directorDeArtefactos, pizarra, COMPILADOR_JRE);
		this.mt = mt;
		this.directorDeArtefactos = directorDeArtefactos;
		this.contenedor = padre;
		this.borrandoElTablero = borrandoElTablero;
		this.organizadorDelTextoDeDepuracion = new OrganizadorDelTextoDeDepuracion(this);
		// cambiado_por_xxx must be set before crearDepurador, which passes it to the Depurador
		// constructor.
		this.cambiado_por_xxx=128;
		// This constructor builds no board, so one must be given through setTableroDePuntosQuiebre
		// before setPizarra, which attaches listeners to it.
		this.depurador = crearDepurador();
	}

	public Depuracion(IMediador directorDeArtefactos, Composite margenIzq, Composite padre, MarcoTextual mt)
	{
		super(directorDeArtefactos, null, Explorador.COMPILADOR_JRE);
		this.mt = mt;
		this.directorDeArtefactos = directorDeArtefactos;
		// The board is created and painted at once with its own GC.
		crearTableroDePuntosDeQuiebre(margenIzq);
		this.contenedor = padre;
		this.borrandoElTablero = true;
		this.organizadorDelTextoDeDepuracion = new OrganizadorDelTextoDeDepuracion(this);
		this.cambiado_por_xxx=128;
		this.depurador = crearDepurador();
	}

	public void setVistaDeDepuracion(Object vista)
	{
		this.vdo = (IParadorDeDepuracion) vista;
		// The view is copied to the debugger too, so both objects stop through the same parador.
		this.depurador.vdo = this.vdo;
	}

	public void crearPatronAlTablero(final GC pintor)
	{
		// syncExec runs the painting on the display thread and blocks until it ends, so the
		// animation thread can call this and have the background ready before drawing its frame.
		tableroDePuntosQuiebre.getDisplay().syncExec(() -> {
				// gradiente de fondo del tablero de puntos de quiebre
				Color c1 = new Color(null, LandF.COLOR_DE_BARRA.r, LandF.COLOR_DE_BARRA.g, LandF.COLOR_DE_BARRA.b);
				Color c2 = new Color(null, 236, 233, 216);
				float fx1 = tableroDePuntosQuiebre.getClientArea().x;
				float fy1 = tableroDePuntosQuiebre.getClientArea().y;
				float fx2 = fx1 + tableroDePuntosQuiebre.getClientArea().width;
				// The gradient runs from the bar color at the top-left corner to the fixed light
				// color at the bottom-right; a 16x400 client area at the origin gives (0,0) to
				// (16,400).
				float fy2 = fy1 + tableroDePuntosQuiebre.getClientArea().height;
				// (x1,y1) es la esquina superior izquierda y (x2,y2) es la esquina inferior derecha
				Pattern p = new Pattern(null, fx1, fy1, fx2, fy2, c1, c2);

				// pinta
				GC gc = pintor == null ? new GC(tableroDePuntosQuiebre) : pintor;
				gc.setBackgroundPattern(p);
				gc.fillRectangle(tableroDePuntosQuiebre.getClientArea());
				// The pattern is unset before it is disposed, so the GC does not keep a disposed
				// pattern.
				gc.setBackgroundPattern(null);
				c1.dispose();
				c2.dispose();
				p.dispose();
				// Only a GC created here is disposed; one handed in by a paint event is left to
				// its caller.
				if (pintor == null)
					gc.dispose();
		});
	}

	private PaintListener crearEscuchaDePintarElPatronDelTablero()
	{
		return new PaintListener() //  pinta el fondo del tablero
				{
					public void paintControl(PaintEvent p)
					{
						crearPatronAlTablero(p.gc);
					}
				};
	}

	private void crearTableroDePuntosDeQuiebre(Composite padre)
	{
		tableroDePuntosQuiebre = new Composite(padre, SWT.NONE);
		GridData data = new GridData();
		// The 16-pixel width matches the 16x16 icons drawn on the board, which stretches to the
		// full height.
		data.widthHint = 16;
		data.verticalAlignment = SWT.FILL;
		data.grabExcessVerticalSpace = true;
		tableroDePuntosQuiebre.setLayoutData(data);
		crearPatronAlTablero(null);
	}

	public Editor getEditor()
	{
		return editor;
	}

	public void setEditor(Editor editor)
	{
		this.editor = editor;
	}

	public void setTableroDePuntosQuiebre(Composite tableroDePuntosQuiebre)
	{
		this.tableroDePuntosQuiebre = tableroDePuntosQuiebre;
	}

	public Composite getTableroDePuntosQuiebre()
	{
		return tableroDePuntosQuiebre;
	}

	public PintorDePuntosDeParada getPintorDePuntos()
	{
		return pintorDePuntos;
	}

	@Override
	public Pizarra getPizarra()
	{
		// Assumes the board given through setPizarra is a Pizarra.
		return (Pizarra) pizarra;
	}

	public void setSc(final ScrolledComposite sc)
	{
		// In debugging mode a scroll only records the offset and clears escrolando; in edit mode
		// the painter gets the offset and redraws the points at once; other modes do nothing.
		sc.getVerticalBar().addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (((Pizarra) pizarra).getModoDeOperacion() instanceof ModoDeDepuracion)
				{
					organizadorDelTextoDeDepuracion.setPixelesEscrolados(sc.getOrigin().y);
					organizadorDelTextoDeDepuracion.setEscrolando(false);
				}
				else if (((Pizarra) pizarra).getModoDeOperacion() instanceof ModoDeEdicion)
				{
					pintorDePuntos.setPixelesScrolados(sc.getOrigin().y);
					pintorDePuntos.pintarPuntos();
				}
			}
		});
	}

	public void setPizarra(Pizarra pizarra)
	{
		this.pizarra = pizarra;
		// The gradient listener is added before the painter's, so on each paint the background is
		// drawn first and the points over it.
		if (this.borrandoElTablero)
			tableroDePuntosQuiebre.addPaintListener(crearEscuchaDePintarElPatronDelTablero());
		// The painter gets the debugger's current path; setNombreMasRuta later updates both.
		pintorDePuntos = new PintorDePuntosDeParada(this, editor, tableroDePuntosQuiebre, pizarra, depurador.nombreMasRuta, borrandoElTablero);
		tableroDePuntosQuiebre.addMouseListener(pintorDePuntos);
		tableroDePuntosQuiebre.addPaintListener(pintorDePuntos);
		pizarra.addModifyListener(pintorDePuntos);
	}

	public String getNombreMasRuta()
	{
		return depurador.nombreMasRuta;
	}

	public void setNombreMasRuta(String nombreMasRuta)
	{
		this.depurador.nombreMasRuta = nombreMasRuta;
		// Requires setPizarra to have run, since pintorDePuntos is created there.
		pintorDePuntos.setNombreMasRuta(nombreMasRuta);
	}

	public void refrescarPuntosDeParada()
	{
		tableroDePuntosQuiebre.redraw();
	}

	public List<PuntoDeParada> getPuntosDeParada()
	{
		// The list is static on PintorDePuntosDeParada, so every instance and
		// Depurador.cargarParadas see the same one; setPuntosDeParada replaces it for all of them.
		return PintorDePuntosDeParada.puntos;
	}

	public void setPuntosDeParada(List<PuntoDeParada> puntos)
	{
		PintorDePuntosDeParada.puntos = puntos;
	}


	public void repintarBug()
	{
		// Draws only while a loader exists and has not finished; before the first stop nothing is
		// drawn.
		if (cargador != null && cargador.seTermino == false)
		{
			crearPatronAlTablero(null);
			organizadorDelTextoDeDepuracion.repintarBug();
		}
	}

	protected ADepurador crearDepurador()
	{
		// The Depurador receives this object so it can hand loaders back and reach the editor and
		// the text organizer.
		return new Depurador(directorDeArtefactos, cambiado_por_xxx, this);
	}


	protected void iniciaLizacionDeLaDepuracion()
	{
		// Saved before anything changes, so pararElDepurador can put the source back over the
		// debug listing.
		codigoAnterior = ((Pizarra) pizarra).getText(); // codigo anterior lo inicia igual al texto de la pizarra
		((Pizarra) pizarra).setEditable(false);
		depurando = true;
		modoDeOperacionAnterior = ((Pizarra) pizarra).getModoDeOperacion();
		((Pizarra) pizarra).setModoDeOperacion(new ModoDeDepuracion());
		// Clicks on the board are disabled and its points cleared for the whole session. The
		// anchors and the test points are not rescanned on jdb's listing either.
		pintorDePuntos.setActivado(false);
		((GestorSemantico) ((ADAJava) mt).getGestorSemantico()).desactivar();
		((GestorDePrueba) ((ADAJava) mt).getGestorDePrueba()).getPintorDePuntos().setActivado(false);
		// The board is cleared only after its painter is disabled, so the cleared board is not
		// repainted with points during the session.
		pintorDePuntos.borrarTableroDePuntosDeQuiebre();
	}

	@Override
	public void pararElDepurador()
	{
		// The base stop runs first, then the mode and painters are restored.
		super.pararElDepurador();
		((Pizarra) pizarra).setEstadoDeCambiado(0);
		((Pizarra) pizarra).setModoDeOperacion(modoDeOperacionAnterior);
		// The painters are on again for the change that puts the code back, not for the mode's.
		pintorDePuntos.setActivado(true);
		((GestorSemantico) ((ADAJava) mt).getGestorSemantico()).activar();
		((GestorDePrueba) ((ADAJava) mt).getGestorDePrueba()).getPintorDePuntos().setActivado(true);
		((Pizarra) pizarra).getDisplay().syncExec(() -> {
				((Pizarra) pizarra).setEditable(true);
				// codigoAnterior stays null if no session ever started; then the board text is
				// left as is.
				if (codigoAnterior != null)
					((Pizarra) pizarra).setText(codigoAnterior);
		});
	}


	@Override
	protected void mostrarErroresDeCompilacion()
	{
		super.mostrarErroresDeCompilacion();
		// Compile errors end the session through the frame's parador, the same path as a manual
		// stop.
		mt.getParadorDeDepuracion().pararDepuracion();
	}

}
