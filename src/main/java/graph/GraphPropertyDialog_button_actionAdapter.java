/*
 * Forwards each button action event to the dialog's button_actionPerformed, which picks the action
 * by its source.
 */
package graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GraphPropertyDialog_button_actionAdapter implements ActionListener {
  GraphPropertyDialog adaptee;

  GraphPropertyDialog_button_actionAdapter(GraphPropertyDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.button_actionPerformed(e);
  }
}
