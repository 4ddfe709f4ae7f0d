/*
 * Relays each typed key to ScalingDataForms.jTextField_keyTyped, where Enter commits and other
 * keys mark a pending change.
 */
package graph;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ScalingDataForms_jTextField_keyAdapter extends KeyAdapter {
	private final ScalingDataForms adaptee;

	ScalingDataForms_jTextField_keyAdapter(ScalingDataForms adaptee) {
		this.adaptee = adaptee;
	}

	public void keyTyped(KeyEvent e) {
		adaptee.jTextField_keyTyped(e);
	}
}
