/*
 * Holds one data series' display settings as public serializable fields: index, draw flag, name,
 * magnitude, shift and comment. The String accessors convert to and from text; the index,
 * draw-flag, magnitude and shift setters parse trimmed input and, when parsing fails, construct an
 * OK_Dialog warning and keep the previous value.
 */
package graph;

import java.io.Serializable;

import javax.swing.JFrame;

import view.OK_Dialog;

public class ScalingData implements Serializable {

	public int index;	
	public boolean drawFlag;
	public String name;
	public double magnitude;
	public double shift;
	public String comment;

	public ScalingData() {
		this(0);
	}
	
	public ScalingData(int index) {
		// Index 3 gives draw flag true, name "data-3", magnitude 1.0, shift 0.0 and comment
		// "Comment-3".
		this(index, true, "data-" + index, 1.0, 0.0, "Comment-" + index);
	}
	
	public ScalingData(int index, boolean drawFlag, String name,
					   double magnitude,  double shift, String comment) {

		this.index = index;
		this.drawFlag = drawFlag;
		this.name = name;
		this.magnitude = magnitude;
		this.shift = shift;
		this.comment = comment;
	}

	public String getIndex() {
		return Integer.toString(index);
	}
	public void setIndex(String index) {
		try {
			// Trimming lets " 7 " parse as 7; a null argument is not caught here, since trim
			// throws NullPointerException.
			this.index = Integer.parseInt(index.trim());
		} catch(NumberFormatException nfe) {
			new OK_Dialog(new JFrame(), "*** WARNING *** Message",
									"ScalingData.setIndex(String index)" + "\n" +
								  "    Number Format Error. String as index is <" + index + ">");			
		}
	}

	public String getDataName() {
		return name;
	}
	public void setDataName(String aName) {
		name = aName;
	}

	public String getDrawFlag() {
		return Boolean.toString(drawFlag);
	}
	public void setDrawFlag(String drawFlag) {
		try {
			// Boolean.parseBoolean turns any text but "true" into false, so this case-insensitive
			// check rejects text such as "yes" instead of storing false; the exception only routes
			// to the shared warning.
			if (!drawFlag.trim().matches("(?i)true|false")) throw new NumberFormatException(drawFlag);
			this.drawFlag = Boolean.parseBoolean(drawFlag.trim());
		} catch(NumberFormatException nfe) {
			new OK_Dialog(new JFrame(), "*** WARNING *** Message",
									"ScalingData.setDrawFlag(String drawFlag)" + "\n" +
								  "    Number Format Error. String as draw-flag is <" + drawFlag + ">");			
		}
	}

	public String getMagnitude() {
		return Double.toString(magnitude);
	}
	public void setMagnitude(String magnitude) {
		try {
			// Text such as "1e3" parses to 1000.0.
			this.magnitude = Double.parseDouble(magnitude.trim());
		} catch(NumberFormatException nfe) {
			new OK_Dialog(new JFrame(), "*** WARNING *** Message",
							"ScalingData.setMagnitude(String magnitude)" + "\n" +
						  "    Number Format Error. String as magnitude is <" + magnitude + ">");			
		}
	}

	public String getShift() {
		return Double.toString(shift);
	}
	public void setShift(String shift) {
		try {
			this.shift = Double.parseDouble(shift.trim());
		} catch(NumberFormatException nfe) {
			new OK_Dialog(new JFrame(), "*** WARNING *** Message",
							"ScalingData.setShift(String shift)" + "\n" +
		  				"    Number Format Error. String as shift is <" + shift + ">");			
		}
	}

	public String getComment() {
		return comment;
	}
	public void setComment(String aComment) {
		comment = aComment;
	}
}
