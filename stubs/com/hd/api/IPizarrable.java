// Stand-in for the host IDE's IPizarrable: something that works on a pizarra.
package com.hd.api;

import com.fTextual.presentacion.pizarra.Pizarra;

public interface IPizarrable {
	Pizarra getPizarra();
}
