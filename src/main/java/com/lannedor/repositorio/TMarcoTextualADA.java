package com.lannedor.repositorio;

import com.GT.logica.Fuente;
import com.lannedor.logica.depurador.PuntoDeParada;
import com.lannedor.logica.gestor.AnclaSemantica;
import com.fTextual.repositorio.TMarcoTextual;

import java.io.Serializable;
import java.util.List;

/**
 * Fields are serialized, so Fuente and the list elements must stay serializable. Changing
 * serialVersionUID breaks reading older data.
 */
public class TMarcoTextualADA extends TMarcoTextual implements Serializable{
//Cap	
	static final long serialVersionUID = 1705197202L;
//Atr
	public Fuente fuente; //representacion en memoria de la fuente de código fuente.
	public List<AnclaSemantica> anclas; 
	public List<PuntoDeParada> puntosDeParada;	
}
