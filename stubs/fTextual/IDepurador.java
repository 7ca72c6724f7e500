// Stand-in for the host IDE's IDepurador: the debug actions of the host toolbar.
package fTextual;

import java.util.List;

public interface IDepurador {
	boolean depurar(Object[] info, List<String> librerias);
	void darPasoDentro();
	void darPasoSobre();
	void continuar();
	void correrInstruccion(String instruccion);
	void pararElDepurador();
	boolean isDepurando();
}
