/*
 * Shows one scaling record as a single left-aligned row: an index label, a draw checkbox, and
 * name, magnitude, shift and comment text fields. The constructor builds the components in jbInit
 * and then fills them through initialize. The values live only in those components: getters read
 * and parse the text on each call, and setters write it with String.valueOf. Only the name field
 * gets listeners, through three adapter classes. A keystroke there sets nameChangedFlag and
 * recolours the name and magnitude fields; Enter, an action event or focus loss then calls
 * updateValue, which restores the saved colours and clears the flag.
 */
package graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import view.OK_Dialog;

public class ScalingDataForms extends JPanel {
    private static final String CL = "ScalingDataForms";
    
	/**
	 * The three adapters forward Swing events to the jTextField_ handlers below; they exist from
	 * field initialization, and jbInit attaches them to the name field only.
	 */
	ScalingDataForms_jTextField_actionAdapter jTextField_actionAdapter = new ScalingDataForms_jTextField_actionAdapter(this);
	ScalingDataForms_jTextField_focusAdapter jTextField_focusAdapter = new ScalingDataForms_jTextField_focusAdapter(this);
	ScalingDataForms_jTextField_keyAdapter jTextField_keyAdapter = new ScalingDataForms_jTextField_keyAdapter(this);

	FlowLayout scalingDataFormsFlowLayout = new FlowLayout();
	JLabel jIndexLabel = new JLabel();
    JCheckBox jDrawCheckBox = new JCheckBox();
	JTextField jDataNameTextField = new JTextField();
	JTextField jMagnitudeTextField = new JTextField();
	JTextField jShiftTextField = new JTextField();
	JTextField jCommentTextField = new JTextField();

	/**
	 * Set by any non-Enter keystroke reaching nameChanged(KeyEvent) and cleared by updateValue, it
	 * tells updateValue whether there are colours to restore.
	 */
	boolean nameChangedFlag;
	Color alertColor = Color.yellow;
	Color markColor = Color.LIGHT_GRAY;
	/**
	 * Both colours are read from the fields' default backgrounds at construction so updateValue
	 * can undo the mark and alert colours; saveColor is also re-read on each focus gain.
	 */
	Color saveColor = jDataNameTextField.getBackground();	
	Color magnitudeColor = jMagnitudeTextField.getBackground();
	
	public ScalingDataForms() {
		this(0, true, "DataName", 1.0, 0.0, "Comment");
	}
	
	public ScalingDataForms(int index, boolean drawFlag, String name,
							double magnitude, double shift, String comment) {
		try {
			// A failure in jbInit is only printed, so initialize still runs on partly built
			// components.
			jbInit();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		
		initialize(index, drawFlag, name, magnitude, shift, comment);
	}
	private void jbInit() throws Exception {
		scalingDataFormsFlowLayout.setAlignment(FlowLayout.LEFT);
		scalingDataFormsFlowLayout.setHgap(1);
		scalingDataFormsFlowLayout.setVgap(2);
		this.setLayout(scalingDataFormsFlowLayout);
		
		jIndexLabel.setMaximumSize(new Dimension(35, 15));
		jIndexLabel.setPreferredSize(new Dimension(25, 15));		
		jIndexLabel.setHorizontalAlignment(SwingConstants.CENTER);
		jIndexLabel.setText("  0 ");

		jDrawCheckBox.setText("");
		jDrawCheckBox.setPreferredSize(new Dimension(23, 23));
		jDrawCheckBox.setToolTipText("Draw Graph");
		jDrawCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
		
		
		jDataNameTextField.setText("Data Name");
		jDataNameTextField.setPreferredSize(new Dimension(150, 23));
		jDataNameTextField.setToolTipText("Cell Data Name");
		jDataNameTextField.setEditable(false);
		jDataNameTextField.setMargin(new Insets(1, 1, 2, 1));
		jDataNameTextField.addKeyListener(jTextField_keyAdapter);
		jDataNameTextField.addFocusListener(jTextField_focusAdapter);
		jDataNameTextField.addActionListener(jTextField_actionAdapter);

		jMagnitudeTextField.setText("Magnitude");
		jMagnitudeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		jMagnitudeTextField.setAlignmentX(0.5f);
		jMagnitudeTextField.setPreferredSize(new Dimension(100, 23));
		jMagnitudeTextField.setToolTipText("Magnitude");
		jMagnitudeTextField.setEditable(true);
		jMagnitudeTextField.setMargin(new Insets(1, 8, 2, 4));

		jShiftTextField.setText("Shift");
		jShiftTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		jShiftTextField.setAlignmentX(0.5f);
		jShiftTextField.setPreferredSize(new Dimension(100, 23));
		jShiftTextField.setToolTipText("Shift");
		jShiftTextField.setEditable(true);
		jShiftTextField.setMargin(new Insets(1, 8, 2, 4));
		
		jCommentTextField.setText("Comment");
		jCommentTextField.setPreferredSize(new Dimension(150, 23));
		jCommentTextField.setToolTipText("Comment");
		jCommentTextField.setEditable(true);
		jCommentTextField.setMargin(new Insets(1, 8, 2, 1));

		// The order of these add calls sets the left-to-right column order.
		this.add(jIndexLabel, null);
		this.add(jDrawCheckBox, null);
		this.add(jDataNameTextField, null);
		this.add(jMagnitudeTextField, null);
		this.add(jShiftTextField, null);
		this.add(jCommentTextField, null);	
	}
	private void initialize(int index, boolean drawFlag, String name,
							double magnitude, double shift, String comment) {

		setIndex(index);
		setDrawCheckBox(drawFlag);
		setDataName(name);
		setMagnitude(magnitude);
		setShift(shift);
		setComment(comment);
	}
	
	public int getIndex() {
		// Trim matters because jbInit sets the label to "  0 "; if setIndex rejected a negative
		// index, that text remains and this returns 0.
		return Integer.parseInt(jIndexLabel.getText().trim());
	}
	/**
	 * A negative index leaves the label unchanged and returns false after the warning.
	 */
	public boolean setIndex(int index) {
		
		if(index < 0) {
			new OK_Dialog(new JFrame(), "*** WARNING *** Message",
										     "ScalingDataForms.setIndex()" + "\n" +
							 				  "    index=" + index + " < 0.");
			return false;
		}
		
		jIndexLabel.setText(String.valueOf(index));
		return true;
	}
	
	public boolean getDrawCheckBox() {
		return jDrawCheckBox.isSelected();
	}
	public void setDrawCheckBox(boolean selection) {
		jDrawCheckBox.setSelected(selection);
	}
	
	public String getDataName() {
		return jDataNameTextField.getText();
	}
	public void setDataName(String dataName) {
		jDataNameTextField.setText(dataName);
	}

    /**
     * Each getter parses the current text anew and throws NumberFormatException when it does not
     * fit; for example setMagnitude(1.0) writes "1.0", which getDoubleMagnitude reads back but
     * getIntMagnitude rejects.
     */
    public int getIntMagnitude() {
        return Integer.parseInt(jMagnitudeTextField.getText().trim());
    }
    public long getLongMagnitude() {
        return Long.parseLong(jMagnitudeTextField.getText().trim());
    }
    public float getFloatMagnitude() {
        return Float.parseFloat(jMagnitudeTextField.getText().trim());
    }
    public double getDoubleMagnitude() {
        return Double.parseDouble(jMagnitudeTextField.getText().trim());
    }
    public String getStringMagnitude() {
        return jMagnitudeTextField.getText().trim();
    }
	public void setMagnitude(int intMagnitude) {
		jMagnitudeTextField.setText(String.valueOf(intMagnitude));
	}
	public void setMagnitude(long longMagnitude) {
		jMagnitudeTextField.setText(String.valueOf(longMagnitude));
	}
    public void setMagnitude(float floatMagnitude) {
        jMagnitudeTextField.setText(String.valueOf(floatMagnitude));
    }
	public void setMagnitude(double doubleMagnitude) {
		jMagnitudeTextField.setText(String.valueOf(doubleMagnitude));
	}
	public void setMagnitude(String stringMagnitude) {
		jMagnitudeTextField.setText(stringMagnitude);
	}

	/**
	 * The shift getters follow the same parse-on-read rule as the magnitude ones.
	 */
	public int getIntShift() {
		return Integer.parseInt(jShiftTextField.getText().trim());
	}
	public long getLongShift() {
		return Long.parseLong(jShiftTextField.getText().trim());
	}
	public float getFloatShift() {
		return Float.parseFloat(jShiftTextField.getText().trim());
	}
	public double getDoubleShift() {
		return Double.parseDouble(jShiftTextField.getText().trim());
	}
	public String getStringShift() {
		return jShiftTextField.getText().trim();
	}
    public void setShift(int intShift) {
        jShiftTextField.setText(String.valueOf(intShift));
    }
	public void setShift(long longShift) {
		jShiftTextField.setText(String.valueOf(longShift));
	}
	public void setShift(float floatShift) {
		jShiftTextField.setText(String.valueOf(floatShift));
	}
	public void setShift(double doubleShift) {
		jShiftTextField.setText(String.valueOf(doubleShift));
	}
	public void setShift(String stringShift) {
		jShiftTextField.setText(stringShift);
	}
	
	public String getComment() {
		return jCommentTextField.getText();
	}
	public void setComment(String comment) {
		 jCommentTextField.setText(comment);
	}
	
    public void jTextField_keyTyped(KeyEvent e) {
        // Enter commits the pending change; if an action event also follows, the second
        // updateValue call returns at once because the flag is already cleared.
        if (e.getKeyChar() == '\n') { // 改行を検知
			updateValue();
        } else {
			nameChanged(e);
        }
    }
	public void jTextField_actionPerformed(ActionEvent e) {
		updateValue();
	}
	
	public void jTextField_focusGained(FocusEvent e) {
		nameChanged(e);
	}
	public void jTextField_focusLost(FocusEvent e) {
		updateValue();
	}
	
	/**
	 * On any focus gain the name field's current background becomes the colour that updateValue
	 * later restores.
	 */
	public void nameChanged(FocusEvent e) {
		Object source = e.getSource();

		saveColor = jDataNameTextField.getBackground();		
		
		if(source.equals(jDataNameTextField)) {
		}
	}

	/**
	 * The name field turns grey only while it holds focus, but the magnitude field is always set
	 * to the alert colour, flagging that a change is pending.
	 */
	public void nameChanged(KeyEvent e) {
		nameChangedFlag = true;

		if(jDataNameTextField.hasFocus()) {
			jDataNameTextField.setBackground(markColor);			
		}

		jMagnitudeTextField.setBackground(alertColor);
	}

	public void updateValue() {
		// Without a pending keystroke there is nothing to restore, so repeated focus loss or Enter
		// does nothing.
		if(!nameChangedFlag) return;
		
		jDataNameTextField.setBackground(saveColor);
        jMagnitudeTextField.setBackground(magnitudeColor);

		nameChangedFlag = false;
	}

}
