package view;

import velnevex.MainFrame;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A Frame class that shows a panel of the main frame in a window of its own.
 * A layer 0.<br>
 */
public abstract class OuterFrame extends JFrame {

    /** The main frame that this frame belongs to. */
    MainFrame mainFrame;

    /** The panel of the main frame that this frame is placed beside. */
    JPanel innerPanel;

    /**
     * Places this frame relative to the main frame.
     */
    public abstract void adjustBounds();

    /**
     * Closes this frame.
     */
    public void closeOuterFrame() {
        setVisible(false);
        dispose();
    }
}
