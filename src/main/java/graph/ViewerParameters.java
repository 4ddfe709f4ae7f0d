/*
 * Holds a fixed number of string parameters, four by default, initialised to "viewerParameter0"
 * and so on; out-of-range reads return null and out-of-range writes are ignored.
 */
package graph;

import java.io.Serializable;

public class ViewerParameters implements Serializable {

	public static final int PARAMETER_NUMBER = 4;
	private int parameterNumber;
	private String[] viewerParameters;
	
	public ViewerParameters() {
		this(PARAMETER_NUMBER);
	}
	public ViewerParameters(int parameterNumber) {
		this.parameterNumber = parameterNumber;
		viewerParameters = new String[parameterNumber];
		for(int i = 0; i < parameterNumber; i++) {
			viewerParameters[i] = "viewerParameter" + i;
		}
	}
	public ViewerParameters(String[] viewerParameters) {
		// The given array is kept, not copied, so later changes by the caller show here; its
		// length fixes the count.
		this.viewerParameters = viewerParameters;
		parameterNumber = viewerParameters.length;
	}
	
	public int getParameterNumber() {
		return parameterNumber;
	}
	
	public String getViewerParameter(int no) {
		if((no < 0) || (no >= parameterNumber)) return null;
		return viewerParameters[no];
	}
	
	public void setViewerParameter(int no, String viewerParameter) {
		if((no < 0) || (no >= parameterNumber)) return;
		viewerParameters[no] = viewerParameter;
	}
}
