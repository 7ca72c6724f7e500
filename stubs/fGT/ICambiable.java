// Stand-in for the host IDE's ICambiable: something that carries a change state while it notifies.
package fGT;

public interface ICambiable {
	void setEstadoDeCambiado(int estado);
}
