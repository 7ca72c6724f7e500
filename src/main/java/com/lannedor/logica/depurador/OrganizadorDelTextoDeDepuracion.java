/*
 * Turns the debugger's listing into plain source on the board and marks the stop line on the
 * breakpoint board. organizarElTextoDeDepuracion accepts only text containing "=>". It strips the
 * text before each line's first space, records the first line's number and the stop row, shows the
 * text, renumbers the editor from that number and then draws the marker. The marker is an animated
 * bug drawn by a background thread, or a still bug while the board is scrolling; pixelesEscrolados
 * and escrolando are set by the scroll listener in Depuracion.
 */
package com.lannedor.logica.depurador;

import com.lannedor.MarcoAvanzadoJava;
import com.hd.logica.procesos.Escritor;
import com.hd.logica.procesos.Lector;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class OrganizadorDelTextoDeDepuracion
{
	/**
	 * Pause per animation frame; four frames give about 80 ms.
	 */
	private static final int TIEMPO_DE_PRESENTACION = 20; // en milisegundos
	Depuracion depuracion;

	int lineaInicialDelCodigo; // me indica desde que linea de la pizarra debo de empezar a enumerar el codigo

	/**
	 * One-based row on the board of the line holding " => ".
	 */
	int lineaDeParada;

	int pixelesEscrolados;

	Thread animacion;

	boolean escrolando;

	
	public boolean isEscrolando()
    {
	    return escrolando;
    }

	
	public void setEscrolando(boolean escrolando)
    {
	    this.escrolando = escrolando;
    }

	
	public void setPixelesEscrolados(int pixelesEscrolados)
    {
	    this.pixelesEscrolados = pixelesEscrolados;
    }

    public OrganizadorDelTextoDeDepuracion(Depuracion depurador)
	{
		this.depuracion = depurador;
	}

	private boolean esUnTextoDeDepuracionValido(String textoDeDepuracion)
	{
		return textoDeDepuracion.contains("=>");
	}

	private String sacarElTextoLimpioDefiniendoLaLineaDeInicioDelCodigoYLaLineaDeParada(String cad)
	{
		// contador counts output rows from 1. For "12 int a;\n13 => b();\n" the result is " int
		// a;\n b();\n", with lineaInicialDelCodigo 12 and lineaDeParada 2.
		int contador = 1;
		int baseDeLaSiguienteLinea = 0; // es decir donde empieza la siguinte
										// linea
		String textoLimpio = "";
		String linea;
		int indice;
		for (int i = 0; i < cad.length(); i++)
			if (cad.charAt(i) == '\n') // si es un salto de linea
			{
				// al cortar la linea se pierde el '\n', entonces se le vuelve a pegar
				linea = cad.substring(baseDeLaSiguienteLinea, i) + "\n";
				
				// cad[baseDeLaSiguienteLinea..i]
				indice = linea.indexOf(' ');
				// A bare "\r\n" adds an empty row; any other line without a space makes the whole
				// text invalid, and null means nothing is shown.
				if (indice == -1)
				{
					if(linea.equals("\r\n"))
					{
						textoLimpio = textoLimpio + "\r\n";
						contador++;
					}
					else
					{
						textoLimpio = null;
						break;
					}
				}
				else
				{
					// Only the first line sets the starting number; if it does not parse, the
					// previous value stays.
					if (baseDeLaSiguienteLinea == 0)
						try
						{
							lineaInicialDelCodigo = Integer.parseInt(linea.substring(0, indice));
						}
						catch (Exception e)
						{
						}
					linea = linea.substring(indice);
					if (linea.contains(" => "))
					{
						// linea de parada
						lineaDeParada = contador;
						// Keeps what follows "=>", so " => b();" becomes " b();".
						linea = linea.substring(linea.indexOf("=>") + 2);
					}
					textoLimpio = textoLimpio + linea;
					baseDeLaSiguienteLinea = i + 1;
					contador++;
				}
			}
		return textoLimpio;
	}

	private void animar(final GC gc, final int y)
	{
		animacion = new Thread()
		{
			@Override
			public void run()
			{
				long ti;
				int contador = 1;
				String ruta = MarcoAvanzadoJava.RUTA_BASE_ADA + "depurador/bug" + contador + ".png";
				Composite c = depuracion.getTableroDePuntosQuiebre();
				// Draws bug1 to bug4 and stops when the path would name bug5, so there are four
				// frames.
				while (!ruta.equals(MarcoAvanzadoJava.RUTA_BASE_ADA + "depurador/bug5.png"))
				{
					// el fondo se repinta de forma sincrona
					depuracion.crearPatronAlTablero(null);
					final Image imagen = MarcoAvanzadoJava.albumADA.getImagen(ruta);
					gc.drawImage(imagen, 0, 0, 16, 16, 0, y, 16, 16);
					ruta = MarcoAvanzadoJava.RUTA_BASE_ADA + "depurador/bug" + ++contador + ".png";

					ti = System.currentTimeMillis();
					// Polls the clock for TIEMPO_DE_PRESENTACION ms, leaving early once animacion
					// reports an interrupt; the outer loop does not check it, so all frames are
					// still drawn.
					while ((System.currentTimeMillis() - ti < TIEMPO_DE_PRESENTACION) && !animacion.isInterrupted())
						;
				}
				c.getDisplay().asyncExec(new Runnable() // el GC se libera en el hilo de la interfaz
				{
					@Override
					public void run()
					{
						gc.dispose();
					}
				});
				// Sets the interrupt flag on finishing, which the marker method checks before
				// interrupting.
				if (!animacion.isInterrupted())
					animacion.interrupt();
			}
		};
		animacion.start();
	}

	public void repintarBug()
	{
		Composite c = depuracion.getTableroDePuntosQuiebre();
		final GC gc = new GC(c);
		// Row top minus scroll: stop row 3, line height 15, scrolled 10 gives 2*15-10 = 20.
		final int y =(lineaDeParada - 1) * (depuracion.getPizarra().getLineHeight()) - pixelesEscrolados;
		String cad=null;
		Image imagen;
		// When not continuing, the input icon is shown while the reader waits, otherwise the still
		// bug; when continuing nothing is drawn and the GC is disposed at once.
		if (!Escritor.esContinue)
		{
			if(Lector.esperando)
				cad=MarcoAvanzadoJava.RUTA_BASE_ADA + "depurador/entrada.png";
			else
				cad=MarcoAvanzadoJava.RUTA_BASE_ADA + "depurador/bug4.png";
		}
		if(cad!=null)
		{
			imagen=MarcoAvanzadoJava.albumADA.getImagen(cad);
			gc.drawImage(imagen, 0, 0, 16, 16, 0, y, 16, 16);
			// Disposal is queued on the interface thread, after the drawing.
			if(!gc.isDisposed())
				c.getDisplay().asyncExec(new Runnable()
				{
					public void run()
					{
						gc.dispose();
					}
				});
		}
		else
			gc.dispose();
	}

	private void ponerLaSenalEnElTableroDePuntosDeQuiebreEnDondeVaLaDepuracion()
	{

		Composite c = depuracion.getTableroDePuntosQuiebre();

		GC gc = new GC(c);
		int ancho = c.getBounds().width;
		int alto = c.getBounds().height;
		
		int y = (lineaDeParada - 1) * (depuracion.getPizarra().getLineHeight()) - pixelesEscrolados;
		
		// Any running animation is asked to stop before a new marker is drawn.
		if (animacion != null && animacion.isInterrupted() == false)
			animacion.interrupt();
		if (isEscrolando() == false) // si esta escrolando no me conviene uqe
										// siga animando el bug
		{
			// Animates only when neither continuing nor waiting for input; otherwise nothing is
			// drawn.
			if (!Escritor.esContinue && Lector.esperando==false)
			{
				animar(gc, y);
				System.out.println("animando");
			}
			else
				gc.dispose();
		}
		else // si escroleo me conviene quedarme con el aspecto de parado
		{
			// Clears the whole board with the GC's background color before drawing the still bug.
			gc.fillRectangle(0, 0, ancho, alto);
			System.out.println("diujando despues de continue");
			Image imagen = MarcoAvanzadoJava.albumADA.getImagen(MarcoAvanzadoJava.RUTA_BASE_ADA + "depurador/bug4.png");

			gc.drawImage(imagen, 0, 0, 16, 16, 0, y, 16, 16);
			if(!gc.isDisposed())
				c.getDisplay().asyncExec(new Runnable()
				{
					public void run()
					{
						gc.dispose();
					}
				});
		}
	}

	private void ponerElTextoDeDepuracionYaProcesadoEnLaPizarra(String textoLimpio)
	{
		depuracion.getPizarra().setText(textoLimpio);
	}

	public void organizarElTextoDeDepuracion(String textoDeDepuracion)
	{
		String textoLimpio;
		if (esUnTextoDeDepuracionValido(textoDeDepuracion))
		{
			textoLimpio = sacarElTextoLimpioDefiniendoLaLineaDeInicioDelCodigoYLaLineaDeParada(textoDeDepuracion);
			if (textoLimpio != null)
			{
				this.ponerElTextoDeDepuracionYaProcesadoEnLaPizarra(textoLimpio);
				// Renumbering follows setText, so the first shown row gets the listing's first
				// line number, e.g. 12.
				this.depuracion.getEditor().enumerar(lineaInicialDelCodigo);
				ponerLaSenalEnElTableroDePuntosDeQuiebreEnDondeVaLaDepuracion();
			}
		}
	}
}
