/*
 * Shows one datum as a single editable row with ID, name, value and comment, a draw-graph check
 * box, a graph shape choice, magnitude and shift fields, and minimum and maximum fields that start
 * hidden. Clicking the ID, name or comment label toggles the row's selection and background color.
 * Typing in the value, minimum or maximum field colors that field and raises changedFlag. Enter
 * restores the color and reports the parsed number, with the row index, to the owning DatumPanel.
 * getAllElements and setAllElements copy every widget to and from a Datum.
 */
package view;

import data.Datum;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class DatumBox extends JPanel {
    /**
     * Background of a value, minimum or maximum field while a typed edit has not yet been
     * confirmed with Enter.
     */
    static final Color CHANGED_COLOR  = new Color(200,150,200);
    /**
     * Row background while the row is selected by a label click.
     */
    static final Color SELECTED_COLOR = new Color(150,200,200);
    /**
     * Default label background, captured once by the first box constructed and then used by every
     * box to paint a deselected row.
     */
    static Color LABEL_COLOR;
    /**
     * Default text field background, captured together with LABEL_COLOR and used to clear the
     * changed color from fields.
     */
    static Color TEXT_FIELD_COLOR;

    public boolean selectedFlag;
    /**
     * One flag covers the whole row. A keystroke in the value, minimum or maximum field sets it.
     * Enter in any one of them, or any reset method, clears it, even if another field still shows
     * CHANGED_COLOR.
     */
    public boolean changedFlag;
    /**
     * Row position sent back to parentPanel with each confirmed value, minimum or maximum.
     */
    int index;
    /**
     * Last value that was set or parsed successfully; getDatumValue falls back to it when the
     * field text is not a number.
     */
    double datumValue;
    DatumPanel parentPanel;
    private JLabel jCommentLabel;
    private JCheckBox jDrawFlagCheckBox;
    private JLabel jIdLabel;
    private JTextField jMagnitudeTextField;
    private JTextField jMaximumTextField;
    private JTextField jMinimumTextField;
    private JLabel jNameLabel;
    private JComboBox<String> jShapeComboBox;
    private JTextField jShiftTextField;
    private JTextField jValueTextField;

    /**
     * Creates new form DatumBox
     */
    public DatumBox(int index, DatumPanel parentPanel) {
        this.index = index;
        this.parentPanel = parentPanel;
        // The components must exist before their default backgrounds can be read below.
        initComponents();
        // Only the first box captures the colors. They come from freshly created components, so
        // they are the look-and-feel defaults and not a selected or changed color.
        if (LABEL_COLOR == null) {
            LABEL_COLOR = jIdLabel.getBackground();
            TEXT_FIELD_COLOR = jValueTextField.getBackground();
        }
        selectedFlag = false;
        changedFlag = false;
    }

    private void initComponents() {

        jIdLabel = new JLabel();
        jNameLabel = new JLabel();
        jValueTextField = new JTextField();
        jCommentLabel = new JLabel();
        jDrawFlagCheckBox = new JCheckBox();
        jShapeComboBox = new JComboBox<>();
        jMagnitudeTextField = new JTextField();
        jShiftTextField = new JTextField();
        jMinimumTextField = new JTextField();
        jMaximumTextField = new JTextField();

        this.setPreferredSize(new Dimension(630, 17));

        jIdLabel.setText("00"); // NOI18N
        jIdLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        jIdLabel.setMaximumSize(new Dimension(18, 13));
        // The ID, name and comment labels all send clicks to boxClicked, so a click on any of them
        // toggles the row's selection.
        jIdLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jIdLabelMouseClicked(evt);
            }
        });

        jNameLabel.setText("sampleDatumn"); // NOI18N
        jNameLabel.setMaximumSize(new Dimension(40, 13));
        jNameLabel.setMinimumSize(new Dimension(40, 13));
        jNameLabel.setPreferredSize(new Dimension(40, 13));
        jNameLabel.setRequestFocusEnabled(false);
        jNameLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jNameLabelMouseClicked(evt);
            }
        });

        jValueTextField.setText("1.23456789-E12"); // NOI18N
        jValueTextField.setMargin(new Insets(2, 1, 2, 0));
        jValueTextField.setMinimumSize(new Dimension(68, 16));
        jValueTextField.setPreferredSize(new Dimension(68, 18));
        // Only the value, minimum and maximum fields have key listeners; magnitude and shift edits
        // are not colored or reported and are read only through getAllElements.
        jValueTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                jValueTextFieldKeyTyped(evt);
            }
        });

        jCommentLabel.setText("Sample Datumn"); // NOI18N
        jCommentLabel.setMinimumSize(new Dimension(60, 13));
        jCommentLabel.setPreferredSize(new Dimension(100, 13));
        jCommentLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jCommentLabelMouseClicked(evt);
            }
        });

        jDrawFlagCheckBox.setMaximumSize(new Dimension(19, 19));
        jDrawFlagCheckBox.setMinimumSize(new Dimension(19, 19));
        jDrawFlagCheckBox.setPreferredSize(new Dimension(19, 19));

        // The item order here must match the indices in setGraphShape: none at 0, ramp at 1, step
        // at 2.
        jShapeComboBox.setModel(new DefaultComboBoxModel<String>(new String[] {Datum.GRAPH_NONE, Datum.GRAPH_RAMP, Datum.GRAPH_STEP }));
        jShapeComboBox.setMinimumSize(new Dimension(48, 16));
        jShapeComboBox.setPreferredSize(new Dimension(53, 18));

        jMagnitudeTextField.setText("1.000"); // NOI18N
        jMagnitudeTextField.setMinimumSize(new Dimension(20, 16));
        jMagnitudeTextField.setPreferredSize(new Dimension(32, 18));

        jShiftTextField.setText("0.000"); // NOI18N
        jShiftTextField.setMinimumSize(new Dimension(20, 16));
        jShiftTextField.setPreferredSize(new Dimension(32, 18));

        jMinimumTextField.setText("1.23456789-E12"); // NOI18N
        jMinimumTextField.setMinimumSize(new Dimension(28, 16));
        jMinimumTextField.setPreferredSize(new Dimension(38, 18));
        jMinimumTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                jMinimumTextFieldKeyTyped(evt);
            }
        });

        jMaximumTextField.setText("1.23456789-E12");
        jMaximumTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                jMaximumTextFieldKeyTyped(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Every component has a fixed width except the comment label. It has preferred width 70
        // and maximum Short.MAX_VALUE, so it takes all spare width. A fixed 134 px gap ends the
        // row on the right.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            layout.createSequentialGroup().addComponent(jIdLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).addGap(
                1, 1, 1).addComponent(jNameLabel, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                ComponentPlacement.RELATED).addComponent(jValueTextField, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE).addGap(
                8, 8, 8).addComponent(jCommentLabel, GroupLayout.DEFAULT_SIZE, 70,
                Short.MAX_VALUE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jDrawFlagCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jShapeComboBox, GroupLayout.PREFERRED_SIZE, 61,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(jMagnitudeTextField, GroupLayout.PREFERRED_SIZE, 37,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(jShiftTextField, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                ComponentPlacement.RELATED).addComponent(jMinimumTextField, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                ComponentPlacement.RELATED).addComponent(jMaximumTextField, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).addGap(134, 134, 134)));
        // A single center-aligned parallel group with no gaps, so every component is centered
        // vertically in the row.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jMinimumTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
                jShiftTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jMagnitudeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
                jShapeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jDrawFlagCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE).addComponent(jMaximumTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
                jIdLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
                jValueTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jCommentLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        // Minimum and maximum start hidden, and no method in this class makes them visible again;
        // their values still flow through getAllElements and setAllElements.
        jMinimumTextField.setVisible(false);
        jMaximumTextField.setVisible(false);

    }

    /**
     * Sets only the panel's own background; labels are not opaque by default and so show it, while
     * the text fields keep their own backgrounds.
     */
    public void setDatumBoxColor(Color backgroundColor) {
        /*! Set All Datum Box Text Field and Label Color */
        this.setBackground(backgroundColor);
    }

    void boxClicked() {
        /**
         * ! When this Datum Box is clicked, its selection state and color are
         * toggled.
         */
        if (selectedFlag) {
            // A deselected row goes back to LABEL_COLOR, the default label background captured at
            // construction.
            selectedFlag = false;
            setDatumBoxColor(LABEL_COLOR); // Same as a Top Label
        } else {
            selectedFlag = true;
            setDatumBoxColor(SELECTED_COLOR);
        }
    }

    public boolean isSelected() {
        /*! Check if this Box is selected */
        return selectedFlag;
    }

    public boolean isChanged() {
      /*! Check if any field in this Box is changed */
      return changedFlag;
  }

    /**
     * Clears changedFlag for the whole row, even if the minimum or maximum field still holds an
     * unconfirmed edit.
     */
    public void resetValueTextFieldStatus() {
        jValueTextField.setBackground(TEXT_FIELD_COLOR);
        changedFlag = false;
    }

    // Value Text Field
    void enterKeyTypedInValue() {
        /*! When Enter Key is typed in Text Field "Value," do some settings. */
        jValueTextField.setBackground(TEXT_FIELD_COLOR); // RESET COLOR
        // getDatumValue parses the text and, on failure, prints an error and returns the previous
        // datumValue. So with text abc and a cached 2.5, the panel receives 2.5 while the field
        // still shows abc.
        parentPanel.resetDatumBoxValue(index, getDatumValue());
        changedFlag = false;

    }

    /**
     * Runs for each typed character other than Enter; the text is not parsed until Enter is
     * pressed.
     */
    void keyTypedInValue() {
        /*! When key except enter is typed in Text Field "Value," do some setting. */
        jValueTextField.setBackground(CHANGED_COLOR);
        changedFlag = true;
    }
    // Value Text Field

    public void resetMiniTextFieldStatus() {
        jMinimumTextField.setBackground(TEXT_FIELD_COLOR);
        changedFlag = false;
    }
    // Minimum Text Field
    void enterKeyTypedInMini() {
        jMinimumTextField.setBackground(TEXT_FIELD_COLOR); // RESET COLOR
        // Unlike the value, an unparsable minimum is reported as 0.0, because getMinimumLimit has
        // no cached fallback.
        parentPanel.resetDatumBoxMinimum(index, getMinimumLimit());
        changedFlag = false;
    }

    void keyTypedInMini() {
        /*! When key except enter is typed in Text Field "Minimum," do some setting. */
        jMinimumTextField.setBackground(CHANGED_COLOR);
        changedFlag = true;
    }
    // Minimum Text Field

    public void resetMaxiTextFieldStatus() {
        jMaximumTextField.setBackground(TEXT_FIELD_COLOR);
        changedFlag = false;
    }
    // Maximum Text Field
    void enterKeyTypedInMaxi() {
        jMaximumTextField.setBackground(TEXT_FIELD_COLOR); // RESET COLOR
        // An unparsable maximum is likewise reported as 0.0.
        parentPanel.resetDatumBoxMaximum(index, getMaximumLimit());
        changedFlag = false;
    }

    void keyTypedInMaxi() {
        /*! When key except enter is typed in Text Field "Maximum," do some setting. */
        jMaximumTextField.setBackground(CHANGED_COLOR);
        changedFlag = true;
    }
    // Maximum Text Field

    public void resetAllFieldColor() {
        /*! Force Reset All Text Field Colors */
        jValueTextField.setBackground(TEXT_FIELD_COLOR);
        jMinimumTextField.setBackground(TEXT_FIELD_COLOR);
        jMaximumTextField.setBackground(TEXT_FIELD_COLOR);
        jMagnitudeTextField.setBackground(TEXT_FIELD_COLOR);
        // The check box and combo box are reset too, though no handler in this class colors them.
        jDrawFlagCheckBox.setBackground(TEXT_FIELD_COLOR);
        jShapeComboBox.setBackground(TEXT_FIELD_COLOR);
        jShiftTextField.setBackground(TEXT_FIELD_COLOR);
        changedFlag = false;
    }


    private void jIdLabelMouseClicked(MouseEvent evt) {
        boxClicked();
    }

    private void jValueTextFieldKeyTyped(KeyEvent evt) {
        char key = evt.getKeyChar();

        // For the Enter key the typed character is a newline, whose value equals
        // KeyEvent.VK_ENTER, which is why a char can be compared with this key code.
        if (key == KeyEvent.VK_ENTER)
            enterKeyTypedInValue();
        else
            keyTypedInValue();
    }

    private void jNameLabelMouseClicked(MouseEvent evt) {
        boxClicked();
    }

    private void jMinimumTextFieldKeyTyped(KeyEvent evt) {
        char key = evt.getKeyChar();

        if (key == KeyEvent.VK_ENTER)
            enterKeyTypedInMini();
        else
            keyTypedInMini();

    }

    private void jMaximumTextFieldKeyTyped(KeyEvent evt) {
        char key = evt.getKeyChar();

        if (key == KeyEvent.VK_ENTER)
            enterKeyTypedInMaxi();
        else
            keyTypedInMaxi();
    }

    private void jCommentLabelMouseClicked(MouseEvent evt) {
        boxClicked();
    }


    /**
     * Parses the label text; a non-numeric label prints an error and yields 0, so the initial 00
     * reads as 0 as well.
     */
    public int getDatumID() {
        int datumID = 0;
        try {
            datumID = Integer.parseInt(jIdLabel.getText().trim());
        } catch (NumberFormatException nfe) {
            System.out.println("*** ERROR *** Datum ID is not number.");
        }
        return datumID;
    }
    public void setDatumID(int datumID) {
        // No zero padding: ID 7 is shown as 7, and getDatumID parses it back to 7.
        jIdLabel.setText(String.valueOf(datumID)); // NOI18N
    }

    public String getDatumName() {
        return jNameLabel.getText();
    }
    public void setDatumName(String name) {
        jNameLabel.setText(name); // NOI18N
    }

    public double getDatumValue() {
        // Starts from the cached value, so a parse failure returns the last good number rather
        // than 0.
        double value = datumValue;
        try {
            value  = Double.parseDouble(jValueTextField.getText().trim());
            // Reading has a side effect: each successful parse replaces the cache, so
            // getAllElements also refreshes datumValue.
            datumValue = value;
        } catch (NumberFormatException nfe) {
            System.out.println("*** ERROR *** Input is not number.");
        }

        return value;
    }
    public void setDatumValue(double value) {
        datumValue = value;
        // Shows the value narrowed to float while the cache keeps the full double. For example,
        // 1.23456789 is shown as 1.2345679, and the next getDatumValue parses that text and
        // overwrites the cache with the rounded number.
        jValueTextField.setText(String.valueOf((float) value));
    }

    public String getDatumComment() {
        return jCommentLabel.getText();
    }
    public void setDatumComment(String comment) {
        jCommentLabel.setText(comment);
    }


    public double getMinimumLimit() {
        // Falls back to 0.0 when the text is not a number, including a blank field.
        double value = 0.0;
        try {
            value  = Double.parseDouble(jMinimumTextField.getText().trim());
        } catch (NumberFormatException nfe) {
            System.out.println("*** ERROR *** MinimumLimit is not number.");
        }

        return value;
    }
    public void setMinimumLimit(double value) {
        // Unlike setDatumValue, this shows the full double text, so minimum and maximum keep all
        // their digits.
        jMinimumTextField.setText(String.valueOf(value));
    }

    public double getMaximumLimit() {
        double value = 0.0;
        try {
            value  = Double.parseDouble(jMaximumTextField.getText().trim());
        } catch (NumberFormatException nfe) {
            System.out.println("*** ERROR *** MaximumLimit is not number.");
        }

        return value;
    }
    public void setMaximumLimit(double value) {
        jMaximumTextField.setText(String.valueOf(value));
    }

    public boolean isDrawFlag() {
        return jDrawFlagCheckBox.isSelected();
    }
    public void setDrawFlag(boolean drawFlag) {
        jDrawFlagCheckBox.setSelected(drawFlag);
    }

    public String getGraphShape() {
        // With the fixed three-item, non-editable model, the result is one of GRAPH_NONE,
        // GRAPH_RAMP or GRAPH_STEP.
        return (String)jShapeComboBox.getSelectedItem();
    }
    public void setGraphShape(String aGraphShape) {
        // A string matching no case leaves the current selection unchanged, and a null argument
        // throws NullPointerException from the string switch.
        switch (aGraphShape) {
            case Datum.GRAPH_NONE:
                jShapeComboBox.setSelectedIndex(0);
                break;
            case Datum.GRAPH_RAMP:
                jShapeComboBox.setSelectedIndex(1);
                break;
            case Datum.GRAPH_STEP:
                jShapeComboBox.setSelectedIndex(2);
                break;
        }
    }

    public float getGraphMagnitude() {
        // Falls back to 1.0 when the magnitude text is not a number.
        float magnitude = 1.0f;
        try {
            magnitude = Float.parseFloat(jMagnitudeTextField.getText().trim());
        } catch (NumberFormatException nfe) {
            System.out.println("*** ERROR *** MaximumLimit is not number.");
        }

        return magnitude;
    }
    public void setGraphMagnitude(float magnitude) {
        jMagnitudeTextField.setText(String.valueOf(magnitude));
    }

    public float getGraphShift() {
        // Falls back to 0.0 when the shift text is not a number.
        float shift = 0.0f;
        try {
            shift = Float.parseFloat(jShiftTextField.getText().trim());
        } catch (NumberFormatException nfe) {
            System.out.println("*** ERROR *** MaximumLimit is not number.");
        }

        return shift;
    }
    public void setGraphShift(float shift) {
        jShiftTextField.setText(String.valueOf(shift));
    }


  public Datum getAllElements() {
      // Argument order must follow the Datum constructor: ID, name, value, comment, minimum,
      // maximum, draw flag, shape, magnitude, shift. Every value is read from the widgets at call
      // time, including unconfirmed edits and the hidden minimum and maximum. changedFlag and
      // field colors are left as they are.
      return new Datum(
              getDatumID(),
              getDatumName(),
              getDatumValue(),
              getDatumComment(),
              getMinimumLimit(),
              getMaximumLimit(),
              isDrawFlag(),
              getGraphShape(),
              getGraphMagnitude(),
              getGraphShift());
  }

  public void setAllElements(Datum aDatum) {
      // Writes every widget from the Datum and refreshes the cached value through setDatumValue.
      // Selection, changedFlag and field colors are untouched; resetAllFieldColor clears the
      // changed state.
      setDatumID(aDatum.getID());
      setDatumName(aDatum.getName());
      setDatumValue(aDatum.getValue());
      setDatumComment(aDatum.getComment());
      setMinimumLimit(aDatum.getMinimum());
      setMaximumLimit(aDatum.getMaximum());
      setDrawFlag(aDatum.isDrawGraph());
      setGraphShape(aDatum.getGraphShape());
      setGraphMagnitude(aDatum.getMagnitude());
      setGraphShift(aDatum.getGraphShift());
    }

    /**
     * These four setters change visibility only; hidden fields still supply their values to
     * getAllElements.
     */
    public void setShiftTextField(boolean setFlag) {
        jShiftTextField.setVisible(setFlag);
    }
    public void setMagnitudeField(boolean setFlag) {
        jMagnitudeTextField.setVisible(setFlag);
    }
    public void setDrawFlagCheckBox(boolean setFlag) {
        jDrawFlagCheckBox.setVisible(setFlag);
    }
    public void setShapeComboBox(boolean setFlag) {
            jShapeComboBox.setVisible(setFlag);
    }
}
