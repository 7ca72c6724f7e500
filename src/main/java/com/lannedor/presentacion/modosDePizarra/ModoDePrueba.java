/*
 * An empty subclass of ModoDeOperacion; it adds no members or behavior of its own.
 */
package com.lannedor.presentacion.modosDePizarra;

import com.fTextual.presentacion.pizarra.modos.ModoDeOperacion;

public class ModoDePrueba extends ModoDeOperacion {

}
