// Stand-in for the host IDE's Pizarra: the code blackboard, a StyledText that tells its mediator
// of every change.
package com.fTextual.presentacion.pizarra;

import com.fTextual.presentacion.pizarra.modos.ModoDeOperacion;
import com.patrones.gof.mediador.IColega;
import com.patrones.gof.mediador.IMediador;

import fGT.ICambiable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class Pizarra extends StyledText implements IColega, ICambiable {
	IMediador mediador;
	ModoDeOperacion modoDeOperacion;
	int estadoDeCambiado;

	public Pizarra(Composite padre, IMediador mediador) {
		super(padre, SWT.MULTI);
		this.mediador = mediador;
		// every line break that comes in, typed, pasted or loaded, is stored as "\r\n"
		addVerifyListener(e -> e.text = e.text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", "\r\n"));
		// the mediator hears of a change once all the listeners of that change have run
		addModifyListener(e -> getDisplay().asyncExec(() -> {
			if (!isDisposed()) {
				cambiado();
			}
		}));
	}

	public void cambiado() {
		mediador.notificar(this);
	}

	public ModoDeOperacion getModoDeOperacion() {
		return modoDeOperacion;
	}

	/**
	 * The modify listeners are told of the new mode.
	 */
	public void setModoDeOperacion(ModoDeOperacion modoDeOperacion) {
		this.modoDeOperacion = modoDeOperacion;
		notifyListeners(SWT.Modify, new Event());
	}

	public int getEstadoDeCambiado() {
		return estadoDeCambiado;
	}

	public void setEstadoDeCambiado(int estadoDeCambiado) {
		this.estadoDeCambiado = estadoDeCambiado;
	}

	public void cargarCodigo(StringBuffer codigo) {
		setText(codigo.toString());
	}

	public StringBuffer getCodigo() {
		return new StringBuffer(getText());
	}
}
