// Stand-in for the host IDE's IObtenedorDeDepurador.
package fGT;

import fTextual.IDepurador;

public interface IObtenedorDeDepurador {
	IDepurador getDepurador();
}
