/*
 * Shows a variable panel in its own window and gives the panel back to the main frame when the
 * window closes. The constructor stores the main frame and inner panel, adds the panel at the
 * center and packs. Closing removes the panel, passes it to the main frame, then closes the outer
 * frame.
 */
package view;

import velnevex.MainFrame;
import velnevex.Utility;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

/**
 * A Frame class for visualizing the variables.
 * A layer 0.<br>
 */
public class VariableFrame extends OuterFrame {

    DatumPanel theVariablePanel;
    
    /**
     * Create a VariableFrame.
     * initComponents() is invoked.
     */
    public VariableFrame(MainFrame aMainFrame, JPanel aPanel, DatumPanel aVariablePanel) {
        mainFrame=aMainFrame;
        innerPanel=aPanel;
        setVariablePanel(aVariablePanel);
        initComponents();
    }
    
    private void initComponents() {
        // Closing does nothing by default, so the window listener's handler runs instead.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Variables");
        setIconImage(MainFrame.icon16Image);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pack();
    }

    @Override
    public void adjustBounds(){
        Point org=mainFrame.getLocation();
        Rectangle rec=innerPanel.getBounds();
        // Places the window just right of the inner panel: frame x 100, panel x 10, width 200
        // gives 317.
        rec.x=org.x+rec.x+rec.width+7;
        rec.y=org.y+rec.y+57;
        setBounds(rec);
        
        Utility.restrictPosition(this);
    }
    
    public final void setVariablePanel(DatumPanel aVariablePanel) {
        theVariablePanel=aVariablePanel;
        getContentPane().add(aVariablePanel, "Center");
    }
    
    private void formWindowClosing(WindowEvent evt) {
        // Removed first, as a Swing component can have only one parent.
        getContentPane().remove(theVariablePanel);
        mainFrame.setVariablePanel(theVariablePanel);
        closeOuterFrame();
    }

}
