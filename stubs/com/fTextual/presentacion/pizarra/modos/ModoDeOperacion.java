// Stand-in for the host IDE's ModoDeOperacion: the mode a pizarra works in.
package com.fTextual.presentacion.pizarra.modos;

public class ModoDeOperacion {
}
