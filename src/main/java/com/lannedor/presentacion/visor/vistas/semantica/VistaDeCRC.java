/*
 * Shows a CRC card for the current file: a read-only qualified name on top and two editable
 * multi-line fields, responsibilities and collaborators, side by side on an orange card.
 * actualizar loads the matching anchors from the frame's semantic manager into the fields and
 * keeps references to them. The modify listeners then write every edit back into those anchors'
 * descriptions. armar must have run first.
 */
package com.lannedor.presentacion.visor.vistas.semantica;

import com.lannedor.MarcoAvanzadoJava;
import com.lannedor.logica.gestor.AnclaSemantica;
import com.lannedor.logica.gestor.GestorSemantico;
import com.lannedor.logica.gestor.IGestorSemantico;
import com.fTextual.MarcoDeTrabajoTextual;
import com.fTextual.presentacion.MarcoTextual;
import com.gui.presentacion.visor.api.IVista;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class VistaDeCRC implements IVista
{
	Text responsabilidades;
	Text colaboradores;
	Text nombre;
	/**
	 * Null until cargarCRC finds a match; the listeners write nothing while it is null.
	 */
	AnclaSemantica anclaDeResponsabilidades;
	AnclaSemantica anclaDeColaboradores;
	
	final int ANCHO=400;
	final int ALTO=200;

	public void armar(Composite c, int estilo)
	{
		Composite contenedorCRC = new Composite(c,SWT.FLAT);
		Color color=new Color(null,255,255,255);
		contenedorCRC.setBackground(color);
		color.dispose();
		contenedorCRC.setLayout(new GridLayout());
		construirCRC(contenedorCRC);
	}

	private void construirCRC(Composite c)
	{
		Composite crc=new Composite(c, SWT.FLAT);
		Color color=new Color(null,220,146,0);
		crc.setBackground(color);
		color.dispose();
		
		GridData data=new GridData(SWT.CENTER, SWT.CENTER, true, true);
		data.minimumWidth=ANCHO;
		data.minimumHeight=ALTO;
		crc.setLayoutData(data);
		// One-pixel margins and spacing let the card's orange background show as thin lines around
		// the cells.
		GridLayout gridLayout = new GridLayout(2,false);
		gridLayout.marginWidth = 1;
		gridLayout.marginHeight = 1;
		gridLayout.horizontalSpacing = 1;
		gridLayout.verticalSpacing = 1;
		crc.setLayout(gridLayout);

		//#0:Identificador de CRC
		nombre=new Text(crc, SWT.READ_ONLY|SWT.FLAT|SWT.CENTER);
		data=new GridData(GridData.FILL, GridData.BEGINNING, true, false, 2, 0);
		nombre.setLayoutData(data);

		//#1: responsabilidades y colaboradores
		responsabilidades=new Text(crc,SWT.FLAT|SWT.MULTI|SWT.WRAP);
		// Each field spans one column and two rows and takes spare space both ways, so the two
		// fields share the card's width.
		data=new GridData(GridData.FILL, GridData.FILL, true, true, 1, 2);
		responsabilidades.setLayoutData(data);
		
		colaboradores=new Text(crc,SWT.FLAT|SWT.MULTI|SWT.WRAP);
		data=new GridData(GridData.FILL, GridData.FILL, true, true, 1, 2);
		colaboradores.setLayoutData(data);
		
		responsabilidades.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent evento)
			{
				if(anclaDeResponsabilidades!=null)
					anclaDeResponsabilidades.setDescripcion(responsabilidades.getText());
			}
		});
		colaboradores.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent evento)
			{
				if(anclaDeColaboradores!=null)
					anclaDeColaboradores.setDescripcion(colaboradores.getText());					
			}
		});
	}
	
	boolean esAnclaDeResponsabilidades(AnclaSemantica ancla)
	{
		if(!ancla.getDeclaracion().equals("//*responsabilidades") && !ancla.getDeclaracion().equals("//*responsabilities"))
			return false;
		return true;
	}
	
	boolean esAnclaDeColaboradores(AnclaSemantica ancla)
	{
		if(!ancla.getDeclaracion().equals("//*colaboradores") && !ancla.getDeclaracion().equals("//*collaborators"))
			return false;
		return true;
	}
	
	void cargarCRC(MarcoTextual mt)
	{
		// No field is cleared first: with no match, the earlier anchor and text remain, and with
		// several matches the last one wins.
		Iterator<AnclaSemantica> i=((GestorSemantico)((IGestorSemantico)mt).getGestorSemantico()).getAnclasSemanticas().iterator();
		while(i.hasNext())
		{
			AnclaSemantica ancla=i.next();
			if(esAnclaDeResponsabilidades(ancla))
			{
				// Assigned before setText so that the modify listener fired by setText writes back
				// to this anchor, not to a previous one.
				anclaDeResponsabilidades=ancla;
				responsabilidades.setText(ancla.getDescripcion());
			}
			if(esAnclaDeColaboradores(ancla))
			{
				anclaDeColaboradores=ancla;
				colaboradores.setText(ancla.getDescripcion());
			}					
		}
		
		if(mt.getNombreDelArchivo()!=null)
		{
			// Same naming as in the authorship view: com.lannedor and A.java give com.lannedor.A.java.
			String ruta=((mt.getRutaDelPaquete().length()>0)?mt.getRutaDelPaquete()+".":"");
			nombre.setText(ruta+mt.getNombreDelArchivo());
		}
	}

	public void actualizar(Object mt)
	{
		cargarCRC((MarcoTextual)mt);
		// escoger runs only when the board's changed-state is 1024, and only after the card is
		// refilled.
		if(((MarcoTextual)mt).getPizarra().getEstadoDeCambiado()==1024)
			escoger(nombre, nombre.getParent(), 2);
	}

	public Image getImagen()
	{
		return MarcoAvanzadoJava.albumADA.getImagen("AIA_GaleriaTextual_ADA/gestorSemantico/crc.png");
	}
	
	public String getNombre()
	{
		return MarcoDeTrabajoTextual.etiquetas.getString("nombreDeLaVistaDeCRC");
	}

}
