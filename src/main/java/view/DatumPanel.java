/*
 * Lays out a table of datum rows with three parts: a header of fixed-width column titles on top, a
 * scrolling vertical stack of DatumBox rows in the middle, and SET and CANCEL buttons below.
 * addDatumBoxes builds one box per datum and stores it in theDatumBoxes at the datum's index.
 * Later refreshes through setDatumBoxes and setDatumBoxesValue match boxes to entries by that same
 * position. What SET and CANCEL do, and how a single box's value, minimum or maximum is reset, is
 * left to subclasses through the abstract methods.
 */
package view;

import data.DatumSet;
import data.VariableSet;

import velnevex.MainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A Panel class for visualizing a set of datum, one DatumBox a datum.
 * A layer 1.<br>
 */
public abstract class DatumPanel extends JPanel {

    MainFrame parentFrame;
    /**
     * Holds the boxes in datum index order. It starts as an empty array, so the refresh and cancel
     * loops do nothing until addDatumBoxes runs.
     */
    DatumBox[] theDatumBoxes;
    JPanel jDatumHeaderPanel;
    JPanel jDatumBoxesPanel;
    JPanel jDatumButtonPanel;
    JLabel jDatumIdLabel;
    JLabel jDatumNameLabel;
    JLabel jDatumValueLabel;
    JLabel jDatumCommentLabel;
    JLabel jDatumDrawLabel;
    JLabel jDatumShapeLabel;
    JLabel jDatumMagnitudeLabel;
    JLabel jDatumShiftLabel;
    private JButton jSetButton;
    private JButton jCancelButton;

    /**
     * Create a DatumPanel.
     * initComponents() is invoked.
     */
    public DatumPanel(MainFrame parentFrame) {
        this.parentFrame = parentFrame;
        theDatumBoxes = new DatumBox[0];
        initComponents();
    }

    private void initComponents() {
        jDatumHeaderPanel = new JPanel();
        jDatumBoxesPanel = new JPanel();
        jDatumButtonPanel = new JPanel();
        jDatumIdLabel = new JLabel();
        jDatumNameLabel = new JLabel();
        jDatumValueLabel = new JLabel();
        jDatumCommentLabel = new JLabel();
        jDatumDrawLabel = new JLabel();
        jDatumShapeLabel = new JLabel();
        jDatumMagnitudeLabel = new JLabel();
        jDatumShiftLabel = new JLabel();
        jSetButton = new JButton();
        jCancelButton = new JButton();

        // the header: the same columns as a DatumBox
        jDatumHeaderPanel.setLayout(new BoxLayout(jDatumHeaderPanel, BoxLayout.X_AXIS));
        // Each title gets the same preferred, minimum and maximum width, so BoxLayout can neither
        // stretch nor shrink it.
        addHeaderLabel(jDatumIdLabel, "ID", 17);
        addHeaderLabel(jDatumNameLabel, "Name", 83);
        addHeaderLabel(jDatumValueLabel, "Value", 84);
        addHeaderLabel(jDatumCommentLabel, "Comment", 82);
        // After addHeaderLabel capped it, the Comment title is given an unbounded maximum width.
        // It becomes the only header title that can grow, so any extra horizontal space in the
        // header goes to it.
        jDatumCommentLabel.setMaximumSize(new Dimension(Short.MAX_VALUE, 15));
        addHeaderLabel(jDatumDrawLabel, "Draw", 31);
        addHeaderLabel(jDatumShapeLabel, "Shape", 67);
        addHeaderLabel(jDatumMagnitudeLabel, "Mag.", 43);
        addHeaderLabel(jDatumShiftLabel, "Shift", 50);
        jDatumHeaderPanel.add(Box.createHorizontalStrut(134));

        // Y_AXIS stacks the boxes top to bottom in the order they are added, which is datum index
        // order.
        jDatumBoxesPanel.setLayout(new BoxLayout(jDatumBoxesPanel, BoxLayout.Y_AXIS));

        jSetButton.setText("SET"); // NOI18N
        // Both buttons only dispatch to the abstract setDatum and cancelDatum, so their effect
        // depends on the subclass.
        jSetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                setDatum();
            }
        });
        jCancelButton.setText("CANCEL"); // NOI18N
        jCancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelDatum();
            }
        });
        jDatumButtonPanel.add(jSetButton);
        jDatumButtonPanel.add(jCancelButton);

        this.setLayout(new BorderLayout());
        this.add(jDatumHeaderPanel, BorderLayout.NORTH);
        // Only the box stack is wrapped in a scroll pane, so the header and buttons stay in place
        // while the rows scroll.
        this.add(new JScrollPane(jDatumBoxesPanel), BorderLayout.CENTER);
        this.add(jDatumButtonPanel, BorderLayout.SOUTH);
    }

    private void addHeaderLabel(JLabel aLabel, String text, int width) {
        aLabel.setText(text);
        aLabel.setPreferredSize(new Dimension(width, 15));
        aLabel.setMinimumSize(new Dimension(width, 15));
        aLabel.setMaximumSize(new Dimension(width, 15));
        jDatumHeaderPanel.add(aLabel);
    }

    /**
     * Create datum boxes, all fields shown.
     */
    public void addDatumBoxes(DatumSet aDatumSet) {
        // Rows already on the panel are not removed here. Calling this twice without
        // removeAllDatumBoxes in between leaves the first rows on screen while theDatumBoxes
        // refers only to the new ones.
        int no = aDatumSet.getNumberOfDatum();
        theDatumBoxes = new DatumBox[no];
        for (int id = 0; id < no; id++) {
            DatumBox aDatumBox = new DatumBox(id, this);
            aDatumBox.setAllElements(aDatumSet.getDatum(id));
            jDatumBoxesPanel.add(aDatumBox);
            theDatumBoxes[id] = aDatumBox;
        }
        // Repaints once after all rows are in, not once per row.
        jDatumBoxesPanel.repaint();
    }

    /**
     * Removes all datum boxes.
     */
    public void removeAllDatumBoxes() {
        jDatumBoxesPanel.removeAll();
        // Emptying the array together with the panel keeps the later index loops from reaching
        // boxes that are no longer shown.
        theDatumBoxes = new DatumBox[0];
        jDatumBoxesPanel.repaint();
    }

    /**
     * Sets all fields of the datum boxes from a set of datum.
     */
    public void setDatumBoxes(DatumSet aDatumSet) {
        // The loop runs over the boxes, not the set, so aDatumSet must hold at least
        // theDatumBoxes.length entries in the same order.
        for (int id = 0; id < theDatumBoxes.length; id++) {
            theDatumBoxes[id].setAllElements(aDatumSet.getDatum(id));
        }
    }

    /**
     * Sets the values of the datum boxes from a set of variables,
     * but for a box whose fields are being edited.
     */
    public void setDatumBoxesValue(VariableSet aVariableSet) {
        for (int id = 0; id < theDatumBoxes.length; id++) {
            // With three boxes where only box 1 reports isChanged, boxes 0 and 2 take the new
            // values and box 1 keeps what is being typed.
            if (!theDatumBoxes[id].isChanged()) {
                theDatumBoxes[id].setDatumValue(aVariableSet.getVariable(id).getValue());
            }
        }
    }

    /**
     * Resets the modification colors and flags of all datum boxes.
     */
    public void cancelDatumBoxes() {
        // On an empty array this loop does nothing.
        for (DatumBox aDatumBox : theDatumBoxes) {
            aDatumBox.resetAllFieldColor();
        }
    }

    /**
     * Subclasses implement these per-index resets together with the SET and CANCEL actions.
     */
    public abstract void resetDatumBoxValue(int index, double value);

    public abstract void resetDatumBoxMinimum(int index, double value);

    public abstract void resetDatumBoxMaximum(int index, double value);

    public abstract void setDatum();

    public abstract void cancelDatum();
}
