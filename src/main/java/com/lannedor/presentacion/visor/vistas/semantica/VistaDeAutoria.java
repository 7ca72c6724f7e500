/*
 * Shows and edits three authorship anchors (author, version and creation date) plus the file's
 * qualified name in a white grouped form. armar builds the widgets; actualizar then scans the
 * frame's semantic anchors, remembers the matching ones and copies their descriptions into the
 * text fields. From then on, each keystroke in a field is written straight back to the remembered
 * anchor's description, so fields and anchors share state through the three anchor fields.
 * actualizar must follow armar, since it writes into the fields armar creates.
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class VistaDeAutoria implements IVista
{
	Text Autor;
	Text Version;
	Text Fecha;
	Label Nombre;
	/**
	 * Each stays null until cargarAutoria finds a matching anchor; the modify listeners skip
	 * writing while it is null.
	 */
	AnclaSemantica anclaDeAutor;
	AnclaSemantica anclaDeVersion;
	AnclaSemantica anclaDeFecha;
	/**
	 * Minimum width and height in pixels of the authorship group.
	 */
	final int ANCHO=300;
	final int ALTO=150;
	
	public void armar(Composite c, int estilo)
	{
		Composite contenedorDeAutoria=new Composite(c, SWT.FLAT);
		Color color=new Color(null,255,255,255);
		contenedorDeAutoria.setBackground(color);
		color.dispose();
		
		contenedorDeAutoria.setLayout(new GridLayout());
		construirAutoria(contenedorDeAutoria);

	}

	private void construirAutoria(Composite c)
	{
		Group autoria=new Group(c, SWT.FLAT);
		
		autoria.setText(MarcoDeTrabajoTextual.etiquetas.getString("autoria"));
		
		// Centers the group in the spare space and never makes it smaller than ANCHO by ALTO.
		GridData data=new GridData(SWT.CENTER, SWT.CENTER, true, true);
		data.minimumWidth=ANCHO;
		data.minimumHeight=ALTO;

		autoria.setLayoutData(data);
		// Two columns: the logo box and the name label span both, and each later row pairs a label
		// with its text field.
		autoria.setLayout(new GridLayout(2, false));

		//#0: nombreDeArchivo completo.
		Composite logo = new Composite(autoria, SWT.BORDER);
		data=new GridData(GridData.FILL, GridData.BEGINNING, true, false, 2, 1);
		logo.setLayoutData(data);


		Nombre=new Label(autoria, SWT.FLAT|SWT.CENTER);
		
		data=new GridData(GridData.FILL, GridData.BEGINNING, true, false, 2, 1);
		Nombre.setLayoutData(data);
		
		//#1: autor.
		Label etiquetaDeAutor=new Label(autoria, SWT.FLAT);
		etiquetaDeAutor.setText("autor...............");
		data=new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false);
		etiquetaDeAutor.setLayoutData(data);
		Autor=new Text(autoria, SWT.BORDER);
		Autor.setText("");
		// Only the author field fills spare height, with at least 40 pixels.
		data=new GridData(GridData.FILL, GridData.FILL, true, true);
		data.minimumHeight=40;
		Autor.setLayoutData(data);

		//#2: version.
		Label etiquetaDeVersion=new Label(autoria, SWT.FLAT);
		etiquetaDeVersion.setText("version.............");
		data=new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false);
		etiquetaDeVersion.setLayoutData(data);
		Version=new Text(autoria, SWT.BORDER);
		Version.setText("");
		data=new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		Version.setLayoutData(data);
			
		//#3: fecha.
		Label etiquetaDeFecha=new Label(autoria, SWT.FLAT);
		etiquetaDeFecha.setText("fecha de creacion");
		data=new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false);
		etiquetaDeFecha.setLayoutData(data);
		Fecha=new Text(autoria, SWT.BORDER);
		Fecha.setText("");
		data=new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		Fecha.setLayoutData(data);
		
		// Typing into a field updates the remembered anchor at once; there is no separate save
		// step.
		Autor.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent evento)
			{
				if(anclaDeAutor!=null)
					anclaDeAutor.setDescripcion(Autor.getText());
			}
		});
		Version.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent evento)
			{
				if(anclaDeVersion!=null)
					anclaDeVersion.setDescripcion(Version.getText());
			}
		});
		Fecha.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent evento)
			{
				if(anclaDeFecha!=null)
					anclaDeFecha.setDescripcion(Fecha.getText());
			}
		});
		Color color=new Color(null,255,255,255);
		autoria.setBackground(color);
		Nombre.setBackground(color);
		etiquetaDeAutor.setBackground(color);
		etiquetaDeVersion.setBackground(color);
		etiquetaDeFecha.setBackground(color);
		color.dispose();
	}

	boolean esAnclaDeAutor(AnclaSemantica ancla)
	{
		if(!ancla.getDeclaracion().equals("//*autor") && !ancla.getDeclaracion().equals("//*author"))
			return false;
		return true;
	}
	
	boolean esAnclaDeVersion(AnclaSemantica ancla)
	{
		if(!ancla.getDeclaracion().equals("//*version") && !ancla.getDeclaracion().equals("//*version"))
			return false;
		return true;
	}
	
	boolean esAnclaDeFecha(AnclaSemantica ancla)
	{
		if(!ancla.getDeclaracion().equals("//*fecha") && !ancla.getDeclaracion().equals("//*date"))
			return false;
		return true;
	}

	void cargarAutoria(MarcoTextual mt)
	{
		// The casts work as in the table views: the frame must implement IGestorSemantico with a
		// GestorSemantico manager. Nothing is cleared first, so when no anchor matches, the
		// previous anchor and text stay, and when several match, the last one wins.
		Iterator<AnclaSemantica> i=((GestorSemantico)((IGestorSemantico)mt).getGestorSemantico()).getAnclasSemanticas().iterator();
		while(i.hasNext())
		{
			AnclaSemantica ancla=i.next();
			if(esAnclaDeAutor(ancla))
			{
				// The anchor is stored before setText because setText fires the modify listener,
				// which then writes the same text back to this anchor rather than to one loaded
				// earlier.
				anclaDeAutor=ancla;
				Autor.setText(ancla.getDescripcion());
			}
			if(esAnclaDeVersion(ancla))
			{
				anclaDeVersion=ancla;
				Version.setText(ancla.getDescripcion());				
			}
			if(esAnclaDeFecha(ancla))
			{
				anclaDeFecha=ancla;
				Fecha.setText(ancla.getDescripcion());
			}				
		}
		
		if(mt.getNombreDelArchivo()!=null)
		{
			// The package path gets a dot only when it is non-empty. For example, com.lannedor and
			// A.java give com.lannedor.A.java. A null file name leaves the label unchanged.
			String ruta=((mt.getRutaDelPaquete().length()>0)?mt.getRutaDelPaquete()+".":"");
			Nombre.setText(ruta+mt.getNombreDelArchivo());
		}
	}

	public void actualizar(Object mt)
	{
		cargarAutoria((MarcoTextual)mt);
		// Loading comes first so the fields are current when escoger is called with the author
		// field's parent; this happens only when the changed-state is 256.
		if(((MarcoTextual)mt).getPizarra().getEstadoDeCambiado()==256)
			escoger(Autor, Autor.getParent(), 2);

	}

	public Image getImagen()
	{
		return MarcoAvanzadoJava.albumADA.getImagen("AIA_GaleriaTextual_ADA/gestorSemantico/autoria.png");
	}
	public String getNombre()
	{
		return MarcoDeTrabajoTextual.etiquetas.getString("nombreDeLaVistaDeAutoria");
	}
}
