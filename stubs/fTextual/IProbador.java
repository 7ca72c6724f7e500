// Stand-in for the host IDE's IProbador: the test actions of the host toolbar and its test launcher.
package fTextual;

import java.util.List;

public interface IProbador {
	boolean probar(List<Object[]> info, List<String> librerias);
	IProbador getProbador();
	boolean isProbando();
	void pararPrueba();
}
