// Stand-in for the host IDE's MarcoIngenierilArtistico: here only its component registry.
package com.aia;

import com.admin.Administrador;

public class MarcoIngenierilArtistico {
	public static Administrador admin = new Administrador();
}
