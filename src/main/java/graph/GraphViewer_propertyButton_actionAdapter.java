/*
 * Passes each action event from the viewer's property button to propertyButton_actionPerformed on
 * the GraphViewer given at construction.
 */
package graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GraphViewer_propertyButton_actionAdapter implements ActionListener {
  GraphViewer adaptee;

  GraphViewer_propertyButton_actionAdapter(GraphViewer adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.propertyButton_actionPerformed(e);
  }
}
