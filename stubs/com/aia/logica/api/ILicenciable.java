// Stand-in for the host IDE's ILicenciable: a component that describes itself with a card.
package com.aia.logica.api;

import com.aia.logica.componentes.Licencia;

public interface ILicenciable {
	Licencia getLicencia();
}
