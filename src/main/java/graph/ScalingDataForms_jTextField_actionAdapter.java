/*
 * Forwards action events from the panel's text field to
 * ScalingDataForms.jTextField_actionPerformed, which commits pending name edits.
 */
package graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScalingDataForms_jTextField_actionAdapter implements
		ActionListener {
	private final ScalingDataForms adaptee;

	ScalingDataForms_jTextField_actionAdapter(ScalingDataForms adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jTextField_actionPerformed(e);
	}
}
