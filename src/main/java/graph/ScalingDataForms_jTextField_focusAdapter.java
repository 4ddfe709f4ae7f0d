/*
 * Forwards focus gain and loss to the owning ScalingDataForms, which saves colours on gain and
 * commits pending edits on loss.
 */
package graph;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ScalingDataForms_jTextField_focusAdapter extends FocusAdapter {
	private final ScalingDataForms adaptee;

	ScalingDataForms_jTextField_focusAdapter(ScalingDataForms adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		adaptee.jTextField_focusLost(e);
	}

	public void focusGained(FocusEvent e) {
		adaptee.jTextField_focusGained(e);
	}
}
