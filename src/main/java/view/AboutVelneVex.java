package view;

import velnevex.VelneVex;
import velnevex.MainFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;

/**
 * This class is for about panel to show at the begining.
 *
 */
public class AboutVelneVex extends JWindow {
    /** Size of screen. */
    private static final Dimension SCREEN_SIZE = new Dimension(640, 300);

    private AboutVelneVex dummy;

    /**
     * Builds the splash window and centers it on the screen; clicking anywhere in it closes it.
     */
    public AboutVelneVex() {
        super();

        initialize();
    }

    /**
     * The argument is not used, so this builds the same window as the no-argument constructor.
     */
    public AboutVelneVex(int dummy) {
        super();

        initialize();
    }

    
    /**
     * Initialize the Window of about panel.
     */
    private void initialize() {
        this.setSize(SCREEN_SIZE);
        this.addMouseListener(new AboutVelneVex_this_mouseAdapter(this));
        
        this.setAlwaysOnTop(true);

        // Show the window at the center of the screen.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowSize = this.getSize();
        // Centers the window on the screen, e.g. a 1920x1080 screen puts the 640x300 window at
        // (640, 390).
        this.setLocation((screenSize.width - windowSize.width) / 2, (screenSize.height - windowSize.height) / 2);

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Container#paint(java.awt.Graphics)
     */
    @Override
    public void paint(Graphics g) {
        // background color
        g.setColor(Color.getHSBColor(4.4f / 18f, 1f, 0.4f));
        // The fill uses SCREEN_SIZE, which equals the window size set in initialize, so the whole
        // window is painted.
        g.fillRect(0, 0, SCREEN_SIZE.width, SCREEN_SIZE.height);

        // title
        g.drawImage(MainFrame.titleImage, 0, 0, VelneVex.getMainFrame(0).getRootPane());

        // image
        g.drawImage(MainFrame.pictureImage, 30, 90, VelneVex.getMainFrame(0).getRootPane());

        // text
        g.setColor(Color.getHSBColor(3f / 18f, 0.25f, 0.8f));
        g.setFont(new Font("SansSerif", Font.PLAIN, 18));
        g.drawString("DSS : Digital Servo Simulator", 350, 205);
        g.drawString("Copyright (c) 2009 - 2017", 350, 230);
        g.drawString("Author    Jane Doe", 350, 255);

        // Brings the window to the front on every repaint, along with always-on-top, so the splash
        // stays above the main frame while it opens.
        this.toFront();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#update(java.awt.Graphics)
     */
    @Override
    public void update(Graphics g) {
        // Calls paint directly and skips the default clear, since paint already fills the whole
        // window.
        paint(g);
    }

    /**
     * If mouse is clicked in About window, the window will be closed.
     * 
     * @param e
     *            the mouse event.
     */
    void this_mouseClicked(MouseEvent e) {
        if (dummy != null) {
            dummy.setVisible(false);
            dummy.dispose();
            this.setVisible(false);
            this.dispose();
        } else {
            this.setVisible(false);
            this.dispose();
        }
    }

}
