/*
 * Drives the narrow left-margin board on which semantic anchors are drawn: it builds a
 * 16-pixel-wide composite, fills it with a diagonal gradient, and passes painting, mouse clicks
 * and text changes to a PintorDeAnclasSemanticas. setPizarra creates that painter from editor,
 * board and borrandoElTablero, so setEditor, and the board when the first constructor is used,
 * must be set before it. Every method that uses the painter needs setPizarra to have run first,
 * and setSc's scroll listener needs both pizarra and painter by the time the bar moves.
 */
package com.lannedor.logica.gestor;

import com.apariencia.LandF;
import com.fTextual.logica.editor.Editor;
import com.fTextual.presentacion.pizarra.Pizarra;
import com.fTextual.presentacion.pizarra.modos.ModoDeEdicion;
import com.patrones.gof.mediador.IMediador;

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

/**
 * Expondra una interfaz para la gestion eficiente del ada.
 * 
 */
public class GestorSemantico implements IGestorSemantico{
	public static boolean GESTOR_PRESENTE = true;
	Editor editor;

	public Editor getEditor() {
		return editor;
	}

	public void setEditor(Editor editor) {
		this.editor = editor;
	}

	public Composite getTableroDePuntosDeGestion() {
		return tableroDeAnclasSemanticas;
	}

	public void setTableroDePuntosDeGestion(Composite tablero) {
		this.tableroDeAnclasSemanticas = tablero;
	}

	protected transient Composite tableroDeAnclasSemanticas;
	/**
	 * When true, the gradient is repainted on every paint and scroll, which erases anchor icons
	 * drawn at the old offset; the same flag is handed to the painter.
	 */
	transient boolean borrandoElTablero;

	protected transient Pizarra pizarra;

	protected transient PintorDeAnclasSemanticas pintorDeAnclas;

	protected transient String nombreMasRuta;
	IMediador directorDeArtefactos;

	/**
	 * No board is created here, so one must be given through setTableroDePuntosDeGestion before
	 * setPizarra, which dereferences it.
	 */
	public GestorSemantico(IMediador directorDeArtefactos,
			boolean borrandoElTablero) {
		this.directorDeArtefactos = directorDeArtefactos;
		this.borrandoElTablero = borrandoElTablero;
	}

	/**
	 * Creates the board under margenIzq and paints the gradient once; background repainting is
	 * switched on.
	 */
	public GestorSemantico(IMediador directorDeArtefactos,
			Composite margenIzq) {
		this.directorDeArtefactos = directorDeArtefactos;
		crearTableroDePuntosDeGestion(margenIzq);
		borrandoElTablero = true;
	}
	
	/**
	 * Modula el color de fondo de fondo del ada.
	 * 
	 * @param tablero
	 * @param pintor
	 *            Si es nulo se recreara uno.
	 */
	private void crearPatronAlTablero(Composite tablero, GC pintor) {

		// Colors and the pattern are rebuilt and disposed on every call, because each paint event
		// comes back here.
		Color color1 = new Color(null, LandF.COLOR_DE_BARRA.r,
				LandF.COLOR_DE_BARRA.g,
				LandF.COLOR_DE_BARRA.b);
		Color color2 = new Color(null, 236, 233, 216);

		// The gradient and fill use the board field's own area, not the tablero parameter. The GC
		// draws in the board's coordinates, so its place in the parent does not count.
		float fx1 = tableroDeAnclasSemanticas.getClientArea().x;
		float fy1 = tableroDeAnclasSemanticas.getClientArea().y;
		float fx2 = fx1 + tableroDeAnclasSemanticas.getClientArea().width;
		float fy2 = fy1 + tableroDeAnclasSemanticas.getClientArea().height;

		// degradado entre las esquinas del tablero
		Pattern pattern = new Pattern(null, fx1, fy1, fx2, fy2, color1,
				color2);

		// A GC is made only when none is passed, and only that one is disposed below; the paint
		// event's GC is not ours to release.
		GC gc = pintor == null ? new GC(tableroDeAnclasSemanticas) : pintor;

		gc.setBackgroundPattern(pattern);

		gc.fillRectangle(tableroDeAnclasSemanticas.getClientArea());

		// Unset before the pattern is disposed, so later fills on a shared GC do not use a
		// disposed pattern.
		gc.setBackgroundPattern(null);

		color1.dispose();
		color2.dispose();

		pattern.dispose();
		if (pintor == null) {
			gc.dispose();
		}
	}

	private PaintListener crearEscuchaDePintarElPatronDelTablero() {
		return new PaintListener() {
			public void paintControl(PaintEvent p) {
				crearPatronAlTablero(tableroDeAnclasSemanticas,
						p.gc);
			}
		};
	}

	/**
	 * Rellena con el color de fondo de la vista.
	 * 
	 * @param padre
	 */
	private void crearTableroDePuntosDeGestion(Composite padre) {
		tableroDeAnclasSemanticas = new Composite(padre, SWT.NONE);

		GridData g = new GridData();
		// Matches the 16-pixel icons that anchors center within each text line.
		g.widthHint = 16;
		g.verticalAlignment = SWT.FILL;
		g.grabExcessVerticalSpace = true;
		tableroDeAnclasSemanticas.setLayoutData(g);

		crearPatronAlTablero(tableroDeAnclasSemanticas, null);
	}

	public Pizarra getPizarra() {
		return pizarra;
	}

	public void setSc(final ScrolledComposite sc) {
		sc.getVerticalBar().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Anchors follow the scroll only in edit mode; in other modes the board is left as
				// it is.
				if (pizarra.getModoDeOperacion() instanceof ModoDeEdicion) {
					pintorDeAnclas.setPixelesScrolados(sc
							.getOrigin().y);

					if (borrandoElTablero)
						crearPatronAlTablero(tableroDeAnclasSemanticas, null);
					pintorDeAnclas.pintarAnclas();
				}
			}
		});
	}

	public void setPizarra(Pizarra pizarra) {
		this.pizarra = pizarra;
		// Registered before the painter, so on each paint the gradient is filled first and the
		// anchors are drawn over it.
		if (borrandoElTablero)
			tableroDeAnclasSemanticas
					.addPaintListener(crearEscuchaDePintarElPatronDelTablero());

		pintorDeAnclas = new PintorDeAnclasSemanticas(editor,
				tableroDeAnclasSemanticas, pizarra, nombreMasRuta,
				borrandoElTablero);
		tableroDeAnclasSemanticas.addMouseListener(pintorDeAnclas);
		tableroDeAnclasSemanticas.addPaintListener(pintorDeAnclas);
		pizarra.addModifyListener(pintorDeAnclas);
	}

	public String getNombreMasRuta() {
		return nombreMasRuta;
	}

	public void setNombreMasRuta(String nombreMasRuta) {
		this.nombreMasRuta = nombreMasRuta;
		// Fails with a null painter if called before setPizarra.
		pintorDeAnclas.setNombreMasRuta(nombreMasRuta);
	}

	public void refrescarPuntosDeGestion() {
		tableroDeAnclasSemanticas.redraw();
	}
	
	/**
	 * Returns the painter's own list, so changes made through it show on the next paint.
	 */
	public List<AnclaSemantica> getAnclasSemanticas(){
		return pintorDeAnclas.anclas;
	}
	
	public void setAnclasSemanticas(List<AnclaSemantica> anclas){
		pintorDeAnclas.anclas = anclas;
	}

	@Override
	public void gestionarSemantica() {
		// Delegates to the board's change notification.
		pizarra.cambiado();
	}

	@Override
	public IGestorSemantico getGestorSemantico() {
		return this;
	}
	
	public void activar(){
		pintorDeAnclas.setActivado(true);
	}
	
	public void desactivar(){
		pintorDeAnclas.setActivado(false);
	}

	public String[][] getAnclasPosibles() {
		return pintorDeAnclas.getAnclasPosibles();
	}
}
