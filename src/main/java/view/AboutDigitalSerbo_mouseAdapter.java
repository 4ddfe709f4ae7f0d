package view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AboutDigitalSerbo_mouseAdapter extends MouseAdapter {
  private final AboutVelneVex adaptee;

  AboutDigitalSerbo_mouseAdapter(AboutVelneVex adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    adaptee.this_mouseClicked(e);
  }
}
