// Stand-in for the host IDE's DesplegadorDeCaracteristicas: on Ctrl+Space it lists the features
// that the frame offers at the caret and writes the chosen one there.
package com.fTextual.logica.componentes.desplegadorDeCaracteristicas;

import com.fTextual.presentacion.MarcoTextual;
import com.fTextual.presentacion.pizarra.Pizarra;
import com.lannedor.logica.gestor.IGestorSemantico;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class DesplegadorDeCaracteristicas extends KeyAdapter {
	MarcoTextual marcoTextual;

	public DesplegadorDeCaracteristicas(MarcoTextual marcoTextual) {
		this.marcoTextual = marcoTextual;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.keyCode == ' ' && (e.stateMask & SWT.CTRL) != 0) {
			e.doit = false;
			desplegar(marcoTextual.getPizarra());
		}
	}

	/**
	 * Enter or a double-click chooses a row, Escape closes the list.
	 */
	private void desplegar(Pizarra pizarra) {
		Shell lista = new Shell(pizarra.getShell(), SWT.ON_TOP | SWT.TOOL);
		lista.setLayout(new FillLayout());
		Table tabla = new Table(lista, SWT.SINGLE | SWT.FULL_SELECTION);
		marcoTextual.cargarCaracteristicas(tabla);
		if (tabla.getItemCount() == 0) {
			lista.dispose();
			return;
		}
		tabla.setSelection(0);
		tabla.addListener(SWT.DefaultSelection, ev -> {
			String texto = tabla.getSelection()[0].getText();
			lista.dispose();
			int posicion = pizarra.getCaretOffset();
			pizarra.insert(texto);
			pizarra.setCaretOffset(posicion + texto.length());
			if (marcoTextual instanceof IGestorSemantico) {
				((IGestorSemantico) marcoTextual).gestionarSemantica();
			}
		});
		tabla.addListener(SWT.KeyDown, ev -> {
			if (ev.keyCode == SWT.ESC) {
				lista.dispose();
			}
		});
		Point p = pizarra.toDisplay(pizarra.getLocationAtOffset(pizarra.getCaretOffset()));
		lista.setBounds(p.x, p.y + pizarra.getLineHeight(), 220, Math.min(tabla.getItemCount(), 8) * tabla.getItemHeight() + 8);
		lista.open();
		tabla.setFocus();
	}
}
