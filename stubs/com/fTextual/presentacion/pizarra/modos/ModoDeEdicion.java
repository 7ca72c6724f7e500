// Stand-in for the host IDE's ModoDeEdicion: the pizarra's edit mode.
package com.fTextual.presentacion.pizarra.modos;

public class ModoDeEdicion extends ModoDeOperacion {
}
