/*
 * Forwards SET button clicks to setButton_actionPerformed, which parses and applies the four axis
 * range fields.
 */
package graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GraphViewer_setButton_actionAdapter implements ActionListener {
  GraphViewer adaptee;

  GraphViewer_setButton_actionAdapter(GraphViewer adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.setButton_actionPerformed(e);
  }
}
