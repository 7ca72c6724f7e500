/*
 * Checks that the semantic viewer's tabs show the anchors of the open file and write back to them.
 * Typing in a view updates an anchor's description, and a description set on the anchor shows in
 * its view. Editing a table cell through its inline text field saves the text on Enter.
 */
package com.lannedor.presentacion.visor;

import static com.lannedor.logica.gestor.AnclasTest.ancla;
import static org.junit.jupiter.api.Assertions.*;

import com.lannedor.logica.gestor.AnclasTest;
import com.lannedor.presentacion.Marcos;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

public class VisorDeSemanticaTest {

	/**
	 * Selects tab i, then descends through first children as many times as profundidad: depth 2
	 * for the form views, 1 for the tables.
	 */
	static Composite vista(TabFolder pestanas, int i, int profundidad) {
		pestanas.setSelection(i);
		Composite c = (Composite) pestanas.getItem(i).getControl();
		for (int j = 0; j < profundidad; j++) {
			c = (Composite) c.getChildren()[0];
		}
		return c;
	}

	@Test
	public void lasVistasSiguenALasAnclasYEscribenSusDescripciones() {
		Locale.setDefault(new Locale("es"));
		Marcos m = AnclasTest.conAnclas();
		TabFolder pestanas = (TabFolder) ((VisorDeSemantica) m.shell.getChildren()[1]).getChildren()[0];
		assertEquals(8, pestanas.getItemCount());

		// The fourth child of the first tab's form is the author text.
		Text autor = (Text) vista(pestanas, 0, 2).getChildren()[3];
		autor.setText("Ana");
		assertEquals("Ana", ancla(m, "//*autor").getDescripcion());

		ancla(m, "//*responsabilidades").setDescripcion("sumar");
		m.escribirLinea(1, "");
		Composite crc = vista(pestanas, 1, 2);
		// The crc view lists the file as p.A.java and then the description.
		assertEquals("p.A.java", ((Text) crc.getChildren()[0]).getText());
		assertEquals("sumar", ((Text) crc.getChildren()[1]).getText());

		// Tab 3 lists one task, and its column 2 joins the file and the method as p.A.java.m; tab
		// 2 is empty.
		Table tareas = (Table) vista(pestanas, 3, 1);
		assertEquals(1, tareas.getItemCount());
		assertEquals("p.A.java.m", tareas.getItem(0).getText(2));
		assertEquals(0, ((Table) vista(pestanas, 2, 1)).getItemCount());
		Rectangle celda = tareas.getItem(0).getBounds(3);
		Event pique = new Event();
		pique.x = celda.x + 2;
		pique.y = celda.y + 2;
		// A press inside the cell of column 3 opens an inline Text as the table's child, and
		// TRAVERSE_RETURN commits it to the anchor.
		tareas.notifyListeners(SWT.MouseDown, pique);
		Text texto = (Text) tareas.getChildren()[0];
		texto.setText("probar m");
		Event enter = new Event();
		enter.detail = SWT.TRAVERSE_RETURN;
		texto.notifyListeners(SWT.Traverse, enter);
		assertEquals("probar m", ancla(m, "//*tarea").getDescripcion());
	}
}
