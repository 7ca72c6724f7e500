// Stand-in for the host IDE's Album: its image gallery. The IDE's art is not here, so every image
// is a blank 16x16 placeholder of one plain colour per path, made on first use.
package com.componentes.central;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

public class Album {
	Map<String, Image> imagenes = new HashMap<>();

	/**
	 * The gallery at the end of the path; all galleries share the placeholders here.
	 */
	public static Album situarseEnElUltimoPadre(String[] ruta) {
		return new Album();
	}

	public synchronized Image getImagen(String ruta) {
		return imagenes.computeIfAbsent(ruta, r -> {
			ImageData datos = new ImageData(16, 16, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
			int color = r.hashCode() & 0xFFFFFF;
			for (int x = 0; x < 16; x++) {
				for (int y = 0; y < 16; y++) {
					datos.setPixel(x, y, color);
				}
			}
			return new Image(Display.getDefault(), datos);
		});
	}
}
