/*
 * Relays every mouse click it receives to the this_mouseClicked handler of the AboutVelneVex given
 * at construction.
 */
package view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AboutVelneVex_this_mouseAdapter extends MouseAdapter {
  private final AboutVelneVex adaptee;

  AboutVelneVex_this_mouseAdapter(AboutVelneVex adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    adaptee.this_mouseClicked(e);
  }
}
