// Stand-in for the host IDE's component registry. It holds the IDE's own "Probador" and
// "Motor de Java".
package com.admin;

import com.gui.logica.MotorDeJava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Administrador {
	Map<String, Info> infos = new LinkedHashMap<>();
	Map<String, Object> elementos = new HashMap<>();

	public Administrador() {
		infos.put("Probador", new Info("com.aia.probador.jar"));
		elementos.put("Motor de Java", new MotorDeJava());
	}

	public boolean existeAlgunElementoQueInicieCon(String prefijo) {
		return !getInfosDeElementosQueInicienCon(prefijo).isEmpty();
	}

	public List<Info> getInfosDeElementosQueInicienCon(String prefijo) {
		List<Info> r = new ArrayList<>();
		infos.forEach((nombre, info) -> {
			if (nombre.startsWith(prefijo)) {
				r.add(info);
			}
		});
		return r;
	}

	public Object getElemento(String nombre) {
		return elementos.get(nombre);
	}

	public Info getInfoDeElemento(String nombre) {
		return infos.get(nombre);
	}
}
