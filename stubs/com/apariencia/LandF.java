// Stand-in for the host IDE's LandF: its look and feel.
package com.apariencia;

public class LandF {
	public static final RGB COLOR_DE_BARRA = new RGB(200, 208, 224);

	public static class RGB {
		public final int r, g, b;

		public RGB(int r, int g, int b) {
			this.r = r;
			this.g = g;
			this.b = b;
		}
	}
}
