/*
 * Forwards key-typed events from the row fields to the dialog's this_keyTyped, which applies the
 * edits on Enter.
 */
package graph;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class GraphPropertyDialog_this_keyAdapter extends KeyAdapter {
  private final GraphPropertyDialog adaptee;
  GraphPropertyDialog_this_keyAdapter(GraphPropertyDialog adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void keyTyped(KeyEvent e) {
    adaptee.this_keyTyped(e);
  }
}
