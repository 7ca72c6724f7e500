// Stand-in for the host IDE's Editor: its strip beside the pizarra, the numbers of the pizarra's
// lines and the method blocks of its code.
package com.fTextual.logica.editor;

import com.fTextual.presentacion.pizarra.Pizarra;
import com.fTextual.presentacion.pizarra.modos.ModoDeEdicion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class Editor {
	Pizarra pizarra;
	OrganizadorDeBloques organizadorDeBloques;
	int primeraLinea = 1;

	public Editor(Composite padre) {
		Composite tira = new Composite(padre, SWT.NONE);
		GridData data = new GridData();
		data.widthHint = 16;
		data.verticalAlignment = SWT.FILL;
		data.grabExcessVerticalSpace = true;
		tira.setLayoutData(data);
		organizadorDeBloques = new OrganizadorDeBloques(tira);
	}

	/**
	 * The blocks are rebuilt by the first modify listener of the pizarra, before anyone reads them.
	 * In edit mode the lines are numbered from 1.
	 */
	public void setPizarra(Pizarra pizarra) {
		this.pizarra = pizarra;
		organizadorDeBloques.construir(pizarra.getText());
		pizarra.addModifyListener(e -> {
			if (pizarra.getModoDeOperacion() instanceof ModoDeEdicion) {
				primeraLinea = 1;
			}
			organizadorDeBloques.construir(pizarra.getText());
			// the numbers of the lines below the change are drawn again
			pizarra.redraw();
		});
		pizarra.addLineStyleListener(e -> {
			StyleRange estilo = new StyleRange();
			int cifras = String.valueOf(pizarra.getLineCount() + primeraLinea).length();
			estilo.metrics = new GlyphMetrics(0, 0, (cifras + 1) * 8);
			estilo.foreground = pizarra.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
			e.bullet = new Bullet(ST.BULLET_NUMBER, estilo);
			e.bulletIndex = pizarra.getLineAtOffset(e.lineOffset) + primeraLinea - 1;
		});
	}

	/**
	 * Nothing here follows the scroll: the strip holds no folding marks.
	 */
	public void setSc(ScrolledComposite sc) {
	}

	public Pizarra getPizarra() {
		return pizarra;
	}

	public OrganizadorDeBloques getOrganizadorDeBloques() {
		return organizadorDeBloques;
	}

	/**
	 * Numbers the pizarra's lines from n.
	 */
	public void enumerar(int n) {
		primeraLinea = n;
		pizarra.redraw();
	}

	/**
	 * A statement: a line with code, other than braces, inside the body of a method (the innermost
	 * one that holds it).
	 */
	public boolean esLaLineaUnaDeclaracionDepurable(int linea, Object[] bloque) {
		OrganizadorDeBloques.Bloque elegido = null;
		for (OrganizadorDeBloques.Bloque b : organizadorDeBloques.getBloques()) {
			if (b.getLineaInicial() < linea && linea <= b.getLineaFinal()
					&& (elegido == null || b.getLineaInicial() > elegido.getLineaInicial())) {
				elegido = b;
			}
		}
		if (elegido == null || linea > pizarra.getLineCount()) {
			return false;
		}
		String texto = pizarra.getLine(linea - 1).trim();
		if (texto.startsWith("//") || texto.startsWith("/*") || texto.startsWith("*")
				|| texto.replaceAll("[{}\\s]", "").isEmpty()) {
			return false;
		}
		bloque[0] = elegido;
		return true;
	}

	/**
	 * The declaration line of a method.
	 */
	public boolean esLaLineaUnaDeclaracionProbable(int linea, Object[] bloque) {
		for (OrganizadorDeBloques.Bloque b : organizadorDeBloques.getBloques()) {
			if (b.lineaRalativa == linea) {
				bloque[0] = b;
				return true;
			}
		}
		return false;
	}
}
