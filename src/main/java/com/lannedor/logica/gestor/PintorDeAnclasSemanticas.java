package com.lannedor.logica.gestor;

import com.fTextual.logica.editor.Editor;
import com.fTextual.logica.editor.OrganizadorDeBloques;
import com.fTextual.presentacion.pizarra.Pizarra;
import com.librerias.Preferencias;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;

/**
 * Pinta y pica los marcadores de las anclas semanticas.
 */
public class PintorDeAnclasSemanticas extends MouseAdapter implements
		PaintListener, ModifyListener {
	
	/**
	 * lista de anclas semanticas que seran pintadas y picadas en el tablero.
	 */
	public List<AnclaSemantica> anclas;
	
	
	/**
	 * lista de anclas semanticas que seran pintadas y picadas en el tablero.
	 * @return Returns the anclas.
	 */
	public List<AnclaSemantica> getAnclas() {
		// Returns the live list, so changes by callers are seen by painting and scanning.
		return anclas;
	}

	/**
	 * cuantos pixeles se han descolado en el tablero.
	 */
	int pixelesScrolados = 0;

	/**
	 * el editor de bloques
	 */
	Pizarra pizarra;
	
	/**
	 * donde se pintan las anclas semanticas
	 */
	Composite tableroDeAnclas;

	/**
	 * el nombre de la ruta del proyecto + el nombre del archivo que esta siendo
	 * utilizado.
	 */
	String nombreMasRuta;

	/**
	 * nombre para buscar las anclas de los bloques.
	 */
	String nombreMasRutaEnFormatoJava;

	Editor editor;

	/**
	 * si dicha cosa esta activado.<br>
	 * por defecto activado.
	 */
	boolean activado = true;

	/**
	 * cuando se carga otro archivo, blanqueo al instante el tablero de anclas.
	 * Esto se da en el caso que los tableros sean compartidos por muchos
	 * archivos.
	 */
	boolean borrandoElTablero;

	/**
	 * si las anclas semanticas estas activadas.
	 * @return activado.
	 */
	public boolean isActivado() {
		return activado;
	}

	/**
	 * cambiar si las anclas semanticas estan activadas.
	 * @param activado el que se desea.
	 */
	public void setActivado(boolean activado) {
		this.activado = activado;
	}

	/**
	 * contrusctor.
	 * @param editor el editor de bloques asociado al pintor.
	 * @param tableroDeAnclas el tablero de anclas que sera pintado e iteractuar.
	 * @param pizarra la pizarra de donde se saca informacion.
	 * @param nombreMasRuta el nombre del archivo compilador por el gestor.
	 * @param sePuedeBlanquearElTablero si se redibuja el tablero al modificarse el texto.
	 */
	public PintorDeAnclasSemanticas(Editor editor, Composite tableroDeAnclas,
			Pizarra pizarra, String nombreMasRuta, boolean sePuedeBlanquearElTablero) {
		this.anclas = new ArrayList<AnclaSemantica>();
		this.editor = editor;
		this.tableroDeAnclas = tableroDeAnclas;
		this.pizarra = pizarra;
		// A null name leaves nombreMasRutaEnFormatoJava null. The file-name comparisons against it
		// then fail, and no new anchors are created. Example: with '/' as separator,
		// "src/a/B.java" becomes "src.a.B.java".
		if (nombreMasRuta != null) {
			this.nombreMasRutaEnFormatoJava = nombreMasRuta.replace(
					File.separator, ".");
		}
		this.nombreMasRuta = nombreMasRuta;
		this.borrandoElTablero = sePuedeBlanquearElTablero;
	}

	/**
	 * busca el ancla de este archivo picada en la posicion vertical indicada.
	 * 
	 * @param y
	 *            picado vertical.
	 * @return el ancla picada o null si no hay ninguna.
	 */
	private AnclaSemantica elAnclaPicadaEs(int y) {

		// The first matching anchor in list order wins.
		AnclaSemantica anclaPicada = null;
		/*
		 * recoriendo todas las anclas.
		 */
		for (Iterator<AnclaSemantica> i = this.anclas.iterator(); i.hasNext();) {
			// An anchor at lineaRelativa L is hit for scrolled y in [(L-1)*h, L*h), the rows of
			// its line. Example: h = 16, L = 3, scroll 0 picks y from 32 to 47. altoDeLaFuente is
			// only set while painting, so before the first paint it is 0 and no band can be hit.
			AnclaSemantica ancla = i.next();
			// menos uno porque la actual es considerada como linea cero.
			/*
			 * midiendo del inicio al final del ancla en el eje y. Aun es 0 por
			 * defecto. El -1 es porque no importa la linea cero.
			 */
			int y_delAncla = ((ancla.getLineaRelativa()- 1) * altoDeLaFuente);
			/*
			 * pregunto que el ancla este corretamente ubicado en su intervalo y
			 * que pertenezca a este archivo.
			 */
			int y_delPique = y + this.pixelesScrolados;
			/*
			 * el ancla esta arriba en el eje de las y's en la pantalla, es
			 * menor el numero de las filas que miden 0, 1, ..., n. pero si mido
			 * desde el lado opuesto, las y son cada vez mayores en sentido
			 * contrario.
			 */
			if (y_delAncla <= y_delPique
					&& y_delPique < y_delAncla + altoDeLaFuente
					&& ancla.getNombreDelArchivoJavaAlQuePertenece().equals(
							this.nombreMasRutaEnFormatoJava)) {
				anclaPicada = ancla;
				break;
			}
		}

		return anclaPicada;

	}
	
	/**
	 * pregunta si el ancla es de CRC.
	 * @param ancla el indicado.
	 * @return si es o no de CRC.
	 */
	private boolean esAnclaSemanticaDeCRC(AnclaSemantica ancla) {
		String id = ancla.sacarElID();
		if (id.equals("responsabilidades") || id.equals("responsabilities") ||
				id.equals("colaboradores") || id.equals("collaborators")) {
			return true;
		}
		return false;
	}

	/**
	 * si el ancla es editable.
	 * @param y picado vertical.
	 */
	private void editarAnclaSemantica(int y) {

		AnclaSemantica ancla = elAnclaPicadaEs(y);
		if (ancla != null) {
			String ruta = ancla.sacarLaRutaDeLaImagen();

			// CRC anchors, as judged by sacarElID, open the dialog with a limit of 400. All others
			// get 0.
			final int LIMITE = esAnclaSemanticaDeCRC(ancla) ? 400 : 0;
			DialogoDeAnclaSemantica das = new DialogoDeAnclaSemantica(ancla
					.sacarElNombreDeLaImagen(), ruta,
					ancla.getDescripcion(), LIMITE);

			// actualizo su descripcion.
			ancla.setDescripcion(das.getTexto());
		}

	}

	/**
	 * hago el dabbel pique para editar las anclas
	 */
	public void mouseDoubleClick(MouseEvent e) {
		// Editing needs both the activation flag and GestorSemantico.GESTOR_PRESENTE. The public
		// pintarAnclas() checks only the latter.
		if (isActivado() && GestorSemantico.GESTOR_PRESENTE) {
			// editar el ancla semantica segun su posicion.
			this.editarAnclaSemantica(e.y);
		}

	}

	/**
	 * pintar las anclas semanticas.
	 */
	public void pintarAnclas() {
		// This GC is created here and must be disposed here. The GC in paintControl belongs to the
		// paint event and is not disposed.
		GC gc = new GC(this.tableroDeAnclas);
		this.pintarAnclas(gc);
		gc.dispose();
	}

	/**
	 * altura del texto utilizado en la pizarra. en pixeles
	 */
	int altoDeLaFuente;

	/**
	 * pintar las anclas.
	 * 
	 * @param gc
	 */
	private void pintarAnclas(GC gc) {
		if (GestorSemantico.GESTOR_PRESENTE) {
			// The height is refreshed on every paint, and elAnclaPicadaEs uses the last painted
			// value.
			altoDeLaFuente = this.pizarra.getLineHeight();

			for (int i = 0; i < this.anclas.size(); i++) {
				AnclaSemantica ancla = this.anclas.get(i);
				// una acelguita para cuando no hay pizarra. aui nada mas se
				// requeriria asi fuera de un NulllPointer ese newPoint.
				try {
					// The catch sits inside the loop, so a NullPointerException skips only this
					// anchor and the rest are still drawn.
					if (elAnclaEsDeEsteArchivo(ancla)) {
						ancla.dibujar(gc, this.pixelesScrolados, altoDeLaFuente);
					}
				} catch (NullPointerException e) {
					// la pizarra no ha sido implementada.
				}
			}
		}
	}

	/**
	 * al pintar el tablero, revuelvo el pintor de anclas.
	 */
	public void paintControl(PaintEvent e) {
		if (isActivado()) {
			this.pintarAnclas(e.gc);
		}

	}

	/**
	 * definir los pixeles scrolados. esto es en el eje de las y's en la
	 * pantalla.
	 * 
	 * @param pixelesScrolados
	 *            los nuevos pixeles scrolados.
	 */
	public void setPixelesScrolados(int pixelesScrolados) {
		this.pixelesScrolados = pixelesScrolados;
	}

	/**
	 * @return nombreMasRuta.
	 */
	public String getNombreMasRuta() {
		return nombreMasRuta;
	}
	
	/**
	 * actualizar el nombre de este archivo en formato java dado por el gestor a las anclas.
	 */
	private void actualizarElNombreMasRutaEnFormatoJavaEnLasAnclas() {
		// Rewrites the file name of every anchor in the list, not only those of the previous file.
		for (Iterator<AnclaSemantica> i = this.anclas.iterator(); i.hasNext();) {
			 AnclaSemantica ancla = i.next();
			 ancla.setNombreDelArchivoJavaAlQuePertenece(this.nombreMasRutaEnFormatoJava);
		}
	}
	
	/**
	 * @param nombreMasRuta
	 *            el nombre de la ruta del proyecto + el nombre del archivo que
	 *            esta siendo utilizado.
	 */
	public void setNombreMasRuta(String nombreMasRuta) {
		this.nombreMasRuta = nombreMasRuta;
		// A null name keeps the previous java-format name and leaves the anchors unchanged.
		if (nombreMasRuta != null) {
			this.nombreMasRutaEnFormatoJava = nombreMasRuta.replace(
					File.separator, ".");
			// actualizar esta informacion en las anclas.
			this.actualizarElNombreMasRutaEnFormatoJavaEnLasAnclas();
		}
	}

	/**
	 * si estas anclas se estan cambiando de dominio, utilizo esta para
	 * actualizar al original.
	 * @param ancla para actualizar.
	 * @param anclasExternasAlosBloques las anclas actualizadas por la revicion.
	 */
	private void actualizarEstaAnclaParaEsteArchivo(
			AnclaSemantica ancla,
			List<AnclaSemantica> anclasExternasAlosBloques) {
		// Every rescanned anchor with the same file and declaration gets the old description, so
		// text edited in the dialog survives a rescan.
		for (Iterator<AnclaSemantica> i = anclasExternasAlosBloques.iterator(); i
				.hasNext();) {
			AnclaSemantica ancla_i = i.next();
			if (ancla_i.getNombreDelArchivoJavaAlQuePertenece().equals(
					ancla.getNombreDelArchivoJavaAlQuePertenece())
					&& ancla_i.getDeclaracion().equals(ancla.getDeclaracion())){
				ancla_i.setDescripcion(ancla.getDescripcion());
			}
		}

	}

	/**
	 * dice si el ancla es de los archivos actuales.
	 * @param ancla para preguntar.
	 * @return si lo es o no.
	 */
	private boolean elAnclaEsDeEsteArchivo(AnclaSemantica ancla) {
		return ancla.getNombreDelArchivoJavaAlQuePertenece().equals(
				this.nombreMasRutaEnFormatoJava);
	}

	/**
	 * debo preguntar por todo el lio de las anclas.
	 * 
	 * @param anclasExternasAlosBloques
	 *            en este valor estaran los anclas externas a los bloques que se
	 *            estan cambiando del nombre de los bloques, estan se
	 *            actualizadaran con las hechas en esta llamada.
	 */
	private void revisarAnclasParaActualizarSuPosicionOQuitarlosSiCambiaron(
			List<AnclaSemantica> anclasExternasAlosBloques) {
		
		List anclasARemover = new ArrayList();
		// recorro todo los anclas y actualizo su posicion o los elimino.
		for (Iterator<AnclaSemantica> i = anclas.iterator(); i.hasNext();) {
			AnclaSemantica ancla = i.next();
			// Anchors of other files share this list and are left untouched.
			if (elAnclaEsDeEsteArchivo(ancla)) {
				// actulalizo su posicion.
				if (!ancla.esExternaAUnBloque()) {
					/*
					 * si el ancla no se puede actualizar es porque su
					 * declaracion fue borrada. lo deletero porque ya no tiene
					 * sentido.
					 */
					if (!ancla.actualizarLaLineaDeUbicacionDeLaDeclaracionSiAunExiste()) {
						anclasARemover.add(ancla);
					}
				} else {
					/*
					 * el ancla es externa a los bloques. puede que esten
					 * cambiando los nombres de los bloques por eso se revisaron
					 * y se me dio una copia de ellos igual al original.
					 */
					this.actualizarEstaAnclaParaEsteArchivo(ancla,
							anclasExternasAlosBloques);
					// Every external anchor of this file leaves the list here and is replaced by
					// the rescanned ones. The call just before copies its description to each
					// rescanned anchor with the same file and declaration.
					anclasARemover.add(ancla);
				}
			}
		}
		if (anclasARemover.size() > 0) {
			this.anclas.removeAll(anclasARemover);
		}
		/*
		 * aqi me agrego las actualizaciones de todos los
		 * anclas.
		 */
		if (anclasExternasAlosBloques.size() > 0) {
			// Removal must run before this append. An external anchor found again by
			// seRepiteElAnclaEnElInteriorDeLaClase or seRepiteElAnclaEnElExteriorDeLaClase is the
			// same instance that was just removed, so appending puts it back once. Swapping the
			// two steps would let removeAll take out the re-added instance as well.
			this.anclas.addAll(anclasExternasAlosBloques);
		}
	}

	/**
	 * si los bloques cambiaron, los anclas deben ser actualizados. los anclas
	 * que hacen es referencia a los bloques que no podran acocplarce deboin ser
	 * removidos.
	 */
	private void actualizarLosBloquesEnLasAnclasMotivadoPor_CambioEnElArchivo_O_CargaDeUnNuevoArchivo() {
		/*
		 * recorriendo todo las anclas y reconstruirles los bloques, ya que
		 * puede que se tengan que eliminar por que no tiene respectivo bloque.
		 */
		List puntosDeGestionSinBloques = new ArrayList();
		// Anchors without a block name are kept as they are. An anchor with a name stays only if
		// some current block has that name as element 4 of its signature. Otherwise it is removed,
		// even if it still holds an old block. Removal waits until after the loop so the list is
		// not changed while iterating.
		for (Iterator<AnclaSemantica> i = this.anclas.iterator(); i.hasNext();) {
			AnclaSemantica ancla = i.next();
			String nombre = ancla.getNombreDelBloqueAlQuePertenece();
			if (nombre != null && nombre.length() > 0) {
				// busacndo el bloque y actualizarlo en el ancla.
				boolean bloqueSeEncontro = false;
				for (Iterator<OrganizadorDeBloques.Bloque> j = this.editor
						.getOrganizadorDeBloques().getBloques().iterator(); j
						.hasNext();) {
					OrganizadorDeBloques.Bloque bloque = j.next();
					if (nombre.equals(bloque.getFirma()[4])) {
						ancla.setBloque(bloque);
						bloqueSeEncontro = true;
						break; // salir del segundo para.
					}
				}
				// ancla sin bloque.
				if (ancla.getBloque() == null || !bloqueSeEncontro) {
					puntosDeGestionSinBloques.add(ancla);
				}
			}
		}
		// remover las anclas que no tienen bloques asociados.
		if (puntosDeGestionSinBloques.size() > 0) {
			this.anclas.removeAll(puntosDeGestionSinBloques);
		}

	}

	/**
	 * dice si existe o no el ancla con el mismo id en el mismo bloque.
	 * @param idDelAncla
	 *            el id del ancla
	 * @param bloque
	 *            el bloque el cual sera comparado.
	 * @return si existe o no.
	 */
	private boolean existeElAnclaEnElBloque(String idDelAncla,
			OrganizadorDeBloques.Bloque bloque) {
		for (Iterator<AnclaSemantica> i = this.anclas.iterator(); i.hasNext();) {
			AnclaSemantica ancla_i = i.next();
			if (this.elAnclaEsDeEsteArchivo(ancla_i)) {
				if (ancla_i.getDeclaracion().equals(idDelAncla)) {
					if (ancla_i.getBloque() != null
							&& bloque.getFirma().equals(
									ancla_i.getBloque().getFirma())) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * creando el ancla para los bloques.
	 * 
	 * @param bloque
	 *            en el que esta contenido.
	 * @param linea
	 *            para analizar.
	 * @param lineaRelativaDesdeElBloque
	 *            la linea en la que se encuentra la linea a analizar.
	 */
	private void crearNuevaAnclasParaUnBloque(OrganizadorDeBloques.Bloque bloque,
			String linea, int lineaRelativaDesdeElBloque) {
		if (linea.startsWith("//*") && linea.endsWith("\r\n")) {
			// quito los saltos de linea.
			linea = linea.substring(0, linea.length() - 2);

			String[] id = null;

			// si el id existe y no ha sido ubicado.
			if ((id = this.existeElIdDelAncla(linea, this
					.getIdDeAnclasParaLosBloques())) != null) {

				// This check stops a marker already anchored in this block from being added again
				// on every edit.
				if (!this.existeElAnclaEnElBloque(linea, bloque)) {
					// crear el ancla y añadirlo.
					AnclaSemantica ancla = null;
					if (this.nombreMasRutaEnFormatoJava != null) {
						ancla = new AnclaSemantica();
						ancla.setBloque(bloque);
						ancla
								.setDeclaracion("//*" + id[0]);
						ancla.setDescripcion(id[1]);
						ancla.setCategoria(id[2]);
						ancla
								.setNombreDelArchivoJavaAlQuePertenece(this.nombreMasRutaEnFormatoJava);
						ancla
								.setLineaRelativaDesdeElBloque(lineaRelativaDesdeElBloque);
					}
					// añadir el ancla a la lista.
					if (ancla != null) {
						this.anclas.add(ancla);
					}
				}
			}
		}
	}

	/**
	 * recorre cada uno de las lineas en busca de algun ancla.
	 * 
	 * @param bloque
	 *            donde se revisaran las lineas.
	 */
	private void revisarCadaLineaDeUnBloque(OrganizadorDeBloques.Bloque bloque) {
		int lineaRelativaDesdeElBloque = 0;
		// indice donde empieza la linea actual dentro del contenido.
		int indiceBaseDeLaLinea = 0;
		String cad = bloque.contenido;
		// Each line keeps its '\n', and a '\r' stays only if the text has one. So only lines
		// ending in "\r\n" pass the marker test, and text after the last '\n' is never scanned.
		for (int i = 0; i < cad.length(); i++) {
			if (cad.charAt(i) == '\n') {
				String linea = cad.substring(indiceBaseDeLaLinea, i) + '\n';
				this.crearNuevaAnclasParaUnBloque(bloque, linea,
						lineaRelativaDesdeElBloque);

				// pasando a la siguiente linea
				indiceBaseDeLaLinea = i + 1;
				lineaRelativaDesdeElBloque++;
			}
		}
	}

	/**
	 * revizando los bloques, hay nuevos etiquetasBloque que añadir.
	 */
	private void revisarNuevasAnclasAlInteriorDeLosBloques() {
		for (Iterator<OrganizadorDeBloques.Bloque> i = this.editor.getOrganizadorDeBloques()
				.getBloques().iterator(); i.hasNext();) {
			OrganizadorDeBloques.Bloque bloque = i.next();
			this.revisarCadaLineaDeUnBloque(bloque);
		}
	}

	/**
	 * encontrar en cual linea se encontrara el inicio de la clase.
	 * 
	 * @return la linea en la que se encuentra incluyendo el skip de nueva linea
	 *         '\n' con esto puedo luego las anclas externas a la clase.
	 */
	private int encontrarLaLineaDeInicioDeLaClase() {
		// Counts the newlines before the first '{' anywhere in the text. Example: "package
		// a;\n\nclass A {" gives 2. -1 means there is no brace, and the interior scan is then
		// skipped.
		String codigo = this.pizarra.getText();
		int indice = codigo.indexOf("{");
		int contador = 0;
		if (indice != -1) {
			codigo = codigo.substring(0, indice);
			for (int i = 0; i < codigo.length(); i++) {
				if (codigo.charAt(i) == '\n') {
					contador++;
				}
			}
		} else {
			contador = -1;
		}

		return contador;
	}

	/**
	 * sacar el contenido de la clase.
	 * 
	 * @return sino existe la clase, se devolvera null.
	 */
	private String sacarElContenidoDeLaClase() {
		// Keeps what lies strictly between the first '{' and the last '}'. Example: "class A { x
		// }" gives " x ". Returns null when either brace is missing or no '}' follows the '{'.
		String codigo = this.pizarra.getText();
		int i = codigo.indexOf('{');
		int j = codigo.lastIndexOf('}');
		if (i != -1 && j > i) {
			codigo = codigo.substring(i + 1, j); // +1 y seria 0.
		} else {
			codigo = null;
		}

		return codigo;
	}

	/**
	 * busco si ya existe un ancla con la misma id, si existe devuelto en ancla
	 * repetido sino devuelve null;
	 * 
	 * @param idDelAncla
	 *            el id del ancla
	 * @param lineaDelAncla
	 *            la nueva linea relativa del ancla.
	 * @return se devuelve la referencia del ancla repetido para actualizarlo.
	 */
	private AnclaSemantica seRepiteElAnclaEnElInteriorDeLaClase(
			String idDelAncla, int lineaDelAncla) {
		for (Iterator<AnclaSemantica> i = this.anclas.iterator(); i.hasNext();) {
			AnclaSemantica ancla_i = i.next();
			if (this.elAnclaEsDeEsteArchivo(ancla_i)
					&& ancla_i.isEnElInteriorDeLaClase()
					&& ancla_i.esExternaAUnBloque()) {
				// Only the first anchor with this declaration is reused and moved to the new line.
				// Returning the existing instance keeps its description.
				if (ancla_i.getDeclaracion().equals(idDelAncla)) {
					// actualizar la posicion de la linea.
					ancla_i.setLineaRelativa(lineaDelAncla);
					return ancla_i;
				}
			}
		}
		return null;
	}

	/**
	 * busco si ya existe un ancla con la misma id, si existe devuelto en ancla
	 * repetido sino devuelve null;
	 * 
	 * @param idDelAncla
	 *            el id del ancla
	 * @param nuevaPosicionRelativa
	 *            la nueva linea relativa del ancla.
	 * @return se devuelve la referencia del ancla repetido para actualizarlo.
	 */
	private AnclaSemantica seRepiteElAnclaEnElExteriorDeLaClase(
			String idDelAncla, int nuevaPosicionRelativa) {
		for (Iterator<AnclaSemantica> i = this.anclas.iterator(); i.hasNext();) {
			AnclaSemantica ancla_i = i.next();
			if (this.elAnclaEsDeEsteArchivo(ancla_i)
					&& !ancla_i.isEnElInteriorDeLaClase()
					&& ancla_i.esExternaAUnBloque()) {
				// Same reuse rule as the interior case, limited to anchors outside the class.
				if (ancla_i.getDeclaracion().equals(idDelAncla)) {
					ancla_i.setLineaRelativa(nuevaPosicionRelativa);
					return ancla_i;
				}
			}
		}
		return null;
	}

	/**
	 * preguntar de para el ancla si recae sobre un bloque.
	 * 
	 * @param lineaRelativa
	 *            la linea correspondiente al ancla.
	 * @return si el caso es positivo.
	 */
	private boolean correspondeElAnclaAUnBloqueAbierto(int lineaRelativa) {
		for (Iterator<OrganizadorDeBloques.Bloque> i = this.editor
				.getOrganizadorDeBloques().getBloques().iterator(); i
				.hasNext();) {
			OrganizadorDeBloques.Bloque bloque = i.next();
			// Retracted blocks do not claim their lines, and both bounds are inclusive. A line
			// inside an open block is left to the block scan, so the class scan returns no anchor
			// for it.
			if (!bloque.retraido) {
				if (bloque.getLineaInicial() <= lineaRelativa
						&& lineaRelativa <= bloque.getLineaFinal()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * existe el id del ancla.
	 * 
	 * @param id
	 *            la declaracion del ancla.
	 * @param ids
	 *            los identificadores conocidos.
	 * @return si se encontro el id comun o novedoso.
	 */
	String[] existeElIdDelAncla(String id, String[][] ids) {
		// preguntando si existe el ancla segun la firma criptica.
		for (int i = 0; i < ids.length; i++) {
			String[] data = ids[i];
			if (("//*" + data[0]).equals(id)) {
				return data;
			}
		}
		return new String[] { id.length() > 3 ? id.substring(3) : "",
				"",
				"general" };
	}

	/**
	 * ensamblando los datos del ancla detectado en el editor.
	 * @param linea que representa al ancla.
	 * @param lineaRelativa en la cual se encuentra el ancla.
	 * @param enElInteriorDeLaClase esta en el interior de la clase?
	 * @param id el identificador para el ancla.
	 * @return reff al nuevo ancla.
	 */
	private AnclaSemantica ensamblarAncla(String linea,
			int lineaRelativa, boolean enElInteriorDeLaClase, String[] id){
		AnclaSemantica ancla = null;
		if (this.nombreMasRutaEnFormatoJava != null) {
			
			ancla = new AnclaSemantica();
			ancla.setEnElInteriorDeLaClase(enElInteriorDeLaClase);
			ancla.setDeclaracion("//*" + id[0]);
			ancla.setDescripcion(id[1]);
			ancla.setCategoria(id[2]);
			ancla.setNombreDelArchivoJavaAlQuePertenece(this.nombreMasRutaEnFormatoJava);
			ancla
					.setLineaRelativa(lineaRelativa);
		}
		
		return ancla;
	}
	
	/**
	 * crear el ancla interna a la clase y externa a un bloque.
	 * @param linea a analizar.
	 * @param lineaRelativa linea donde se encuentra el ancla.
	 * @param id el identificador para el ancla.
	 * @return sino es un identificador valido creado una referencia nula a una ancla.
	 */
	private AnclaSemantica crearAnclaInterna(String linea,
			int lineaRelativa, String[] id) {
		AnclaSemantica ancla = null;
		// revizar si es un ancla que corresponde a un bloque.
		if (correspondeElAnclaAUnBloqueAbierto(lineaRelativa)) {
			return ancla; 
		}
		// el id existe en el interior de la clase.
		// buscando si no se ha repetido.
		if((ancla = this.seRepiteElAnclaEnElInteriorDeLaClase(linea,
				lineaRelativa)) == null){
			ancla = this.ensamblarAncla(linea, lineaRelativa, true, id);
		}
		
		return ancla;
	}
 
	/**
	 * crear el ancla externa a un bloque.
	 * @param linea a analizar.
	 * @param lineaRelativa linea donde se encuentra el ancla.
	 * @param id el identificador para el ancla.
	 * @return sino es un identificador valido creado una referencia nula a una ancla.
	 */
	private AnclaSemantica crearAnclaExterna(String linea, int lineaRelativa,
			String[] id) {
		AnclaSemantica ancla = null;
		// revizar si es un ancla que corresponde a un bloque.
		if (this.correspondeElAnclaAUnBloqueAbierto(lineaRelativa)) {
			return ancla;
		}
		/*
		 * el ancla no coincide con un bloque. y el id existe. pero ahora saber
		 * si ya existe en los externos a la clase.
		 */
		if((ancla = seRepiteElAnclaEnElExteriorDeLaClase(linea, lineaRelativa)) == null){
			ancla = this.ensamblarAncla(linea, lineaRelativa, false, id);
		}
		return ancla;
	}

	/**
	 * crear ancla o id error. y no considero si hay bloques.
	 * 
	 * @param linea
	 *            para analizar
	 * @param lineaDeInicioDeLaClase
	 *            la linea donde inicia el contenido revisado.
	 * @param lineaRelativaDesdeElInicioDeLaClase
	 *            la linea relativa desde el inicio del contenido de la clase.
	 * @param esInterior
	 *            esta o no en el interior de la clase.
	 * @return la nueva ancla.
	 */
	private AnclaSemantica crearNuevaAnclaParaLaClaseSinConsiderarLosBloques(
			String linea, int lineaDeInicioDeLaClase,
			int lineaRelativaDesdeElInicioDeLaClase, boolean esInterior) {
		if (linea.startsWith("//*") && linea.endsWith("\r\n")) {
			// la posicion absoluta del ancla en la clase respecto al editor.
			int lineaRelativa = lineaDeInicioDeLaClase
					+ lineaRelativaDesdeElInicioDeLaClase;

			// quito los saltos de linea.
			linea = linea.substring(0, linea.length() - 2).trim();

			String[] id = esInterior ? this
					.existeElIdDelAncla(linea, this.getIdDeAnclasInternosAlaClase())
					: this.existeElIdDelAncla(linea, this.getIdDeAnclasExternosAlaClase());

			if (id != null) {
				return esInterior ? this.crearAnclaInterna(linea, lineaRelativa,
						id) : this.crearAnclaExterna(linea, lineaRelativa, id);
			}
		}
		return null;
	}

	/**
	 * identificadores de las anclas para los bloques.
	 */
	public String[][] getIdDeAnclasParaLosBloques(){
		// Returns the table itself, so a caller's changes affect every later scan and menu of this
		// instance.
		return this.idDeAnclasParaLosBloques;
	}
	
	/**
	 * identificadores de las anclas externas a la clase.
	 */
	public String[][] getIdDeAnclasExternosAlaClase(){
		return this.idDeAnclasExternosAlaClase;
	}
	
	/**
	 * identificadores de las anclas internas a la clase.
	 */
	public String[][] getIdDeAnclasInternosAlaClase(){
		return this.idDeAnclasInternosAlaClase;
	}
	
	String[][] idDeAnclasParaLosBloques = Preferencias.isEspanol() ? new String[][] {
			{ "tarea", "","tarea" }, { "precondicion", "", "asersion" },
			{ "poscondicion", "", "asersion" },
			{ "fantasma", "operacion no empleada","antipatron" },
			{ "metrica", "metrica de la operacion","metrica" } }
			:
				new String[][] {
				{ "task", "","task" }, { "precondition", "", "assertion" },
				{ "poscondition", "", "assertion" },
				{ "ghost", "operation don't used","antipattern" },
				{ "metric", "operation metric","metric" } };

	String[][] idDeAnclasExternosAlaClase = Preferencias.isEspanol() ? new String[][] {
			{ "autor", "","autoria" }, { "version", "","autoria" },
			{ "fecha", "","autoria" }, }
			:
				new String[][] {
				{ "author", "","copyright" }, { "version", "","copyright" },
				{ "date", "","copyright" }, };
	
	String[][] idDeAnclasInternosAlaClase = Preferencias.isEspanol()
	  ? new String[][] {
			{ "responsabilidades", "","crc" },
			{ "colaboradores", "","crc" },
			{ "fantasma", "clase no empleada","antipatron" },
			{ "comando", "separa presentacion de logica","patron gof" },
			{ "metrica", "metrica de la clase","metrica" } }
			:
				new String[][] {
			{ "responsabilities", "", "crc" },
			{ "collaborators", "", "crc" },
			{ "ghost", "class don't used", "antipattern" },
			{ "command", "split presentation of logic", "pattern gof" },
			{ "metric", "class metric", "metric" } };
	

	
	/**
	 * recorre cada una de las lineas de la clase y busca los anclas y los pone en la preparadita para ser actualizadas segun corresponda.<br>
	 * debo preguntar si las id es reconocida. luego preguntando si sobre un bloque retraido o actual esta ubicado.
	 * 
	 * @param cad
	 *            el contenido del editor, entiendace como del texto.
	 * @param lineaDelInicioDeLaClase
	 *            en la cual se encuentra el inicio de la primera llave.
	 * @param anclasExternasAlosBloques
	 *            en este valor estaran los ancla externas a los bloques, vital para
	 *            cuando los bloques cambian de nombre y se tiene que actualizar
	 *            su nombre entre todos los anclas.
	 * @param esInterior
	 *            se esta considerando las anclas del interior o del exterior??
	 */
	private void revisarCadaLineaDeLaClase(String cad,
			int lineaDelInicioDeLaClase,
			List<AnclaSemantica> anclasExternasAlosBloques, boolean esInterior) {
		// sabiendo a cual no sumar. ni restar.
		int lineaRelativaDesdeElInicioDeLaClase = 1;
		// indice donde empieza la linea actual dentro del contenido.
		int indiceBaseDeLaLinea = 0;

		// lineaRelativa counts from one. The segment counter starts at 1 and is added to the
		// number of '\n' before the first '{'. Example: a '{' on the third line gives a start of
		// 2, and the rest of that line becomes line 3. The exterior scan starts from 0, so the
		// first line of the file is 1.
		for (int i = 0; i < cad.length(); i++) {
			if (cad.charAt(i) == '\n') {
				// obteniendo la linea de codigo.
				String linea = cad.substring(indiceBaseDeLaLinea, i) + '\n';
				// crear el ancla y agregarlo si resulta positivo.
				AnclaSemantica ancla = this
						.crearNuevaAnclaParaLaClaseSinConsiderarLosBloques(
								linea, lineaDelInicioDeLaClase,
								lineaRelativaDesdeElInicioDeLaClase,
								esInterior);
				if(ancla != null){
					anclasExternasAlosBloques.add(ancla);
				}

				// aumentando la posicion para la prosima linea de codigo.
				indiceBaseDeLaLinea = i + 1;
				lineaRelativaDesdeElInicioDeLaClase += 1;
			}
		}
	}

	/**
	 * revizando los anclas, hay nuevos anclas que añadir al exterior de los
	 * bloques pero en el interior de la clase.
	 * 
	 * @param anclasExternasAlosBloques
	 *            en este valor estaran los anclas semanticas que sean acutalizadas hasta
	 *            esta revicion.
	 */
	private void revisarNuevasAnclasAlExteriorDeLosBloques(
			List<AnclaSemantica> anclasExternasAlosBloques) {

		// buscando la linea del inicio de la clase
		int lineaDelInicioDeLaClase = this
				.encontrarLaLineaDeInicioDeLaClase();
		if (lineaDelInicioDeLaClase != -1) {
			// extrayendo el contenido de la clase.
			String contenido = this.sacarElContenidoDeLaClase();
			// si existe la clase.
			if (contenido != null) {
				/*
				 * revisando cada linea de la clase.
				 */
				this.revisarCadaLineaDeLaClase(contenido,
						lineaDelInicioDeLaClase, anclasExternasAlosBloques,
						true);
			}
		}
	}

	/**
	 * revisando el interior de la clase para añadir nuevos anclas.
	 * 
	 * @param anclasExternasAlosBloques
	 *            en este valor estaran los anclas semanticas que sean acutalizadas hasta
	 *            esta revicion.
	 */
	private void revisarNuevasAnclasEnElInteriorDeLaClase(
			List<AnclaSemantica> anclasExternasAlosBloques) {
		/*
		 * revizando los anclas externos a los bloques en la clase,
		 * lastimosamente estos anclas pueden aparecer o desaparecer la necesidad
		 * de haber revisado los bloques de manera independiente.
		 */
		this.revisarNuevasAnclasAlExteriorDeLosBloques(anclasExternasAlosBloques);
		/*
		 * revisando los bloques.
		 */
		this.revisarNuevasAnclasAlInteriorDeLosBloques();
	}

	/**
	 * sacar el contenido previo a la clase.
	 * 
	 * @return el texto hasta la primera llave, o null si no hay llave.
	 */
	private String sacarElContenidoHastaLaClase() {
		String codigo = this.pizarra.getText();
		int i = codigo.indexOf('{');
		if (i != -1) {
			codigo = codigo.substring(0, i);
		} else {
			codigo = null;
		}

		return codigo;
	}

	/**
	 * revizando los anclas externas a la clase, hay nuevos anclas que añadir.
	 * deben recordar que no pueden localizarce sobre un bloque expandido.
	 */
	private void revisarNuevasAnclasEnElExteriorDeLaClase(
			List<AnclaSemantica> anclasExternasAlosBloques) {
		String contenido = this.sacarElContenidoHastaLaClase();
		if (contenido != null) {
			// el contenido hasta la clase comienza en la linea cero.
			this.revisarCadaLineaDeLaClase(contenido, 0,
					anclasExternasAlosBloques, false);
		}
	}

	/**
	 * no importa que tan simple sea el cambio. los anclas se tiene que
	 * actualizar.
	 */
	public void modifyText(ModifyEvent arg0) {
		// Order matters here. Block anchors are first reattached to the current blocks, or
		// dropped, before the block scan checks for duplicates. External anchors are collected
		// into a fresh list, exterior part first, and only merged into this.anclas at the end.
		// redraw only schedules a repaint, while pintarAnclas draws at once.
		this.borrarTableroDeAnclas();
		if (this.isActivado()) {
			/*
			 * si los bloques cambiaron, los anclas deben ser actualizados. los
			 * anclas hacen es referencia a los bloques que no podran acocplarce
			 * deboin ser removidos.
			 */
			this
					.actualizarLosBloquesEnLasAnclasMotivadoPor_CambioEnElArchivo_O_CargaDeUnNuevoArchivo();
			/*
			 * en este componente quedaran todos las actualizaciones de los
			 * anclas externos sin importar los bloques.
			 */
			List<AnclaSemantica> anclasExternasAlosBloques = new ArrayList<AnclaSemantica>();
			this.revisarNuevasAnclasEnElExteriorDeLaClase(anclasExternasAlosBloques);
			/*
			 * revizando los bloques, hay nuevos anclas que añadir.
			 */
			this.revisarNuevasAnclasEnElInteriorDeLaClase(anclasExternasAlosBloques);
			/*
			 * debo preguntar por todo el lio de las anclas.
			 */
			this
					.revisarAnclasParaActualizarSuPosicionOQuitarlosSiCambiaron(anclasExternasAlosBloques);

			this.pintarAnclas();
		}

	}

	/**
	 * blanquear el tablero de anclas.
	 */
	public void borrarTableroDeAnclas() {
		// When the constructor flag is false, the board is not redrawn on edits, and old marks may
		// stay until the next paint.
		if(this.borrandoElTablero){
			this.tableroDeAnclas.redraw();
		}
	}
	
	/**
	 * These are constant variables, since their initializers are constant expressions. The switch
	 * in getAnclasPosibles needs that, so they must stay final with constant values. The values 1,
	 * 2 and 3 match the documented returns, and -1 matches no case.
	 */
	final int FUERA_DE_LA_CLASE = 1;
	final int DENTRO_DE_LA_CLASE = FUERA_DE_LA_CLASE+1;
	final int DENTRO_DE_UN_METODO = DENTRO_DE_LA_CLASE+1;
	/**
	 * preguntando donde se ubicara el carect. si fuera de la clase, en la clase o dentro de un metodo. esto es, versiones mas peque de la clase.
	 * @return 1-->FUERA_DE_LA_CLASE;
	 * 		   2-->DENTRO_DE_LA_CLASE;
	 * 		   3-->DENTRO_DE_UN_METODO;
	 * 		   -1-->NO_HAY_MARCADOR;
	 */
	private int dondeSeUbicaActualmenteElCarect(){
		int x = this.editor.getPizarra().getCaretOffset();
		int lineaDelCarect = this.editor.getPizarra().getLineAtOffset(x);
		for(Iterator<AnclaSemantica> i = this.anclas.iterator(); i.hasNext();){
			AnclaSemantica as = i.next();
			String id = as.getDeclaracion();
			if(id.trim().equals("//*") && as.getLineaRelativa() == lineaDelCarect+1){
				if(as.perteneceAUnBloque()){
					return DENTRO_DE_UN_METODO;
				} else if(! as.isEnElInteriorDeLaClase() ){
					return FUERA_DE_LA_CLASE;
				} else {
					return DENTRO_DE_LA_CLASE;
				}
			}
		}
		return -1;
	}
	
	/**
	 * devuelve dependiendo de donde este el ancla que posibilidades habran.
	 */
	public String[][] getAnclasPosibles(){
		/*
		 * recogiendo la linea en la que se encuentra el carect.
		 */
		int x = this.editor.getPizarra().getCaretOffset();
		String linea = this.editor.getPizarra().getLine(this.editor.getPizarra().getLineAtOffset(x));
		if(linea.trim().equals("//*")){
			switch(this.dondeSeUbicaActualmenteElCarect()){
				case FUERA_DE_LA_CLASE:{
					return this.getIdDeAnclasExternosAlaClase();
				}
				case DENTRO_DE_LA_CLASE:{
					return this.getIdDeAnclasInternosAlaClase();
				}
				case DENTRO_DE_UN_METODO:{
					return this.getIdDeAnclasParaLosBloques();
				}
			}
		}
		return null;

	}

}
