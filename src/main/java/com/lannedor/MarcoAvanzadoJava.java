/*
 * Builds a textual workspace whose inner frame is an ADAJava, and describes itself as a licensable
 * component. The static album proxy is created during class initialization, and the same call
 * loads the label bundle, so both static fields are ready before any constructor runs. The
 * no-argument constructor only builds the describing component. That component's license takes
 * icon, name, conditions, provider and type from its description field, resolving text through the
 * bundle and the image through the ADA album.
 */
package com.lannedor;

import com.lannedor.presentacion.ADAJava;
import com.aia.logica.api.ILicenciable;
import com.aia.logica.componentes.Licencia;
import com.aia.logica.plataforma.conectables.componente.AComponente;
import com.componentes.central.Album;
import com.fTextual.MarcoDeTrabajoTextual;
import com.fTextual.repositorio.TMarcoTextual;
import com.librerias.Ini;

import java.util.ResourceBundle;

import org.eclipse.swt.widgets.Composite;

/**
 * extiende y modifica el modo textual para cubrir las necesidades de los componentes de edición de Java
 */
public class MarcoAvanzadoJava extends MarcoDeTrabajoTextual implements ILicenciable
{

	public static ResourceBundle etiquetas;
	/**
	 * hacerProxy assigns etiquetas as a side effect; etiquetas has no initializer of its own, so
	 * that value is not reset afterwards.
	 */
	public static final Album albumADA = hacerProxy();
	public static final String RUTA_BASE_ADA = "AIA_GaleriaTextual_ADA/";

	/**
	 * carga las etiquetas y crea un proxy sobre el album de ADA
	 */
	public static Album hacerProxy()
	{
		etiquetas = Ini.getRecursoDelIdioma("com.lannedor.repositorio.etiquetas",MarcoDeTrabajoTextual.class);
		// The three names are the path handed to Album's lookup, and the node it returns is cast
		// to Album.
		return (Album) Album.situarseEnElUltimoPadre(new String[]
		{
			"AIA","GaleriaTextual","ADA"
		});
	}

	public MarcoAvanzadoJava(TMarcoTextual tmt,Composite c, String nombreDeIconoDeRetraccion, String nombreDeIconoDeExpansion, boolean gestorPresente, boolean depuradorPresente, boolean probadorPresente)
	{
		super(c);
		// The ADAJava frame is built after super(c) so it can receive this workspace; this
		// constructor does not create componente, only the no-argument one does.
		this.marcoTextual = new ADAJava(this,tmt,c,gestorPresente,depuradorPresente,probadorPresente);
		marcoTextual.setNombreDeIconoDeExpansion(nombreDeIconoDeExpansion);
		marcoTextual.setNombreDeIconoDeRetraccion(nombreDeIconoDeRetraccion);
	}

	AComponente componente;

	public MarcoAvanzadoJava()
	{
		componente = crearComponenteParaDescribirlo();
	}

	private AComponente crearComponenteParaDescribirlo()
	{
		return new AComponente()
		{
			@Override
			public Licencia getLicencia()
			{
				Licencia licencia = new Licencia();
				licencia.setIcono(descripcion.icono);
				// The same icon value is stored as the icon name and used as the key for the image
				// in the ADA album.
				licencia.setImagen(albumADA.getImagen(descripcion.icono));
				licencia.setCondiciones(etiquetas.getString(descripcion.condiciones));
				licencia.setNombre(etiquetas.getString(descripcion.nombre));
				licencia.setProveedor(descripcion.proveedor);
				licencia.setTipo(etiquetas.getString(descripcion.tipo));
				return licencia;
			}

			public Class getClase()
			{
				// Reports MarcoDeTrabajoTextual as the described class, not this subclass.
				return MarcoDeTrabajoTextual.class;
			}
		};
	}

	public Licencia getLicencia()
	{
		// Delegates to the component built by the no-argument constructor.
		return componente.getLicencia();
	}

}
