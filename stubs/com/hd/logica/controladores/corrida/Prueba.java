// Stand-in for the host IDE's Prueba: the test launcher, which compiles and runs the test code that
// the pizarra holds and prints its results.
package com.hd.logica.controladores.corrida;

import com.patrones.gof.mediador.IColega;
import com.patrones.gof.mediador.IMediador;

import fTextual.IProbador;

import java.util.List;

public class Prueba extends Ejecucion implements IProbador {

	public Prueba(IMediador directorDeArtefactos, IColega pizarra, String[] COMPILADOR_JRE) {
		super(directorDeArtefactos, pizarra, COMPILADOR_JRE, 48);
	}

	/**
	 * info holds one {file name, project path, package, code}.
	 */
	public boolean probar(List<Object[]> info, List<String> librerias) {
		Object[] prueba = info.get(0);
		ejecutar((String) prueba[0], (String) prueba[1], (String) prueba[2], prueba[3].toString(), librerias);
		return true;
	}

	public IProbador getProbador() {
		return this;
	}

	public boolean isProbando() {
		return proceso != null;
	}

	public void pararPrueba() {
		if (proceso != null) {
			proceso.destroy();
		}
	}
}
