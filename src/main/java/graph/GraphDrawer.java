/*
 * Draws up to 24 variables as line traces on an AWT canvas. updateRecord advances a shared write
 * index, and updateVariables copies each variable's value and drawing settings into that sample
 * column. paint joins each sample to the one before it, with sample numbers along x and values
 * along y. update paints into an off-screen image before copying it to the screen, and allDrawFlag
 * lets the repaint after a new sample draw only the newest segments over that image. The axis
 * setters rescale the grid through setAutoRange.
 */
package graph;

import data.Datum;
import data.Variable;
import data.VariableSet;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

@SuppressWarnings("serial")
public class GraphDrawer extends Canvas {

    public static final int MAX_INDEX = 16000;
    
    // Typical position and size to draw a graph.
    static final int UNIT_WIDTH = 35;
    static final int RIGHT_SPACE = 30;
    static final int TIME_AXIS = 25;
    /**
     * These are pixel margins: xMin lands 35 pixels from the left edge, and yMin lands 35 pixels
     * above the bottom, where the time labels are drawn.
     */
    static final int X_AXIS = UNIT_WIDTH;
    static final int Y_AXIS = UNIT_WIDTH;

    // Default range to be displayed.
    static final float X_MIN = 0.0F;
    /**
     * X limits and steps count samples, not seconds: 2000 samples at SAMPLING_TIME is 2 s, with a
     * grid line every 250 samples.
     */
    static final float X_MAX = 2000.0F;
    static final float X_RANGE = 250.0F;
    static final float Y_MIN = 0.0F;
    static final float Y_MAX = 1.0F;
    static final float Y_RANGE = 0.2F;
    static final float Z_RANGE = 250.0F;
    
    static final float SAMPLING_TIME = 0.001F;  // sampling time = 1msec

    static final int SLOT_WIDTH = 1;
    
    // allow up to 24 traces to be drawn.
    private static final int MAX_COLOR = 24;

    Color bgColor;
    Color fgColor;

    Image offImage;
    Graphics offGraphics;
    Dimension offDimension;

    /**
     * Column of the newest sample, shared by every method that reads or writes record; setRecord
     * wraps it back to 0 at MAX_INDEX.
     */
    int index;
    String[] time;
    float[][] record;
    boolean[] drawGraph;
    String[] graphShape;
    float[] magnitude;
    float[] graphShift;
    Color[] colorPalette;
    
    String[] nodeNames;
    float xMax, yMax, xMin, yMin;
    /**
     * xRange is the grid step in samples, and tRange is the same step in seconds for the labels.
     * zRange is the marker period, which isMarker recomputes from xRange.
     */
    float xRange, yRange, zRange, tRange;
    int slotWidth;
    
    boolean clearFlag;

    /**
     * False only between updateRecord and the next paint, which then draws just the three newest
     * segments over the old image.
     */
    boolean allDrawFlag;
    
    VariableSet theVariableSet;
    
    float samplingTime;
    
    Dimension dim;

    public GraphDrawer(VariableSet aVariableSet) {
        
        // set the set of the variables for drawing.
        theVariableSet = aVariableSet;

        // assign arrays.
        // sampling by 1msec for 16sec
        time = new String[GraphDrawer.MAX_INDEX];
        // limit the number of data to be drawn.
        int maxData = theVariableSet.getNumberOfDatum();
        if ( maxData > GraphDrawer.MAX_COLOR ) {
            maxData = GraphDrawer.MAX_COLOR;
        }
        record = new float[GraphDrawer.MAX_COLOR][GraphDrawer.MAX_INDEX];
        nodeNames = new String[GraphDrawer.MAX_COLOR];
        drawGraph = new boolean[GraphDrawer.MAX_COLOR];
        graphShape = new String[GraphDrawer.MAX_COLOR];
        magnitude = new float[GraphDrawer.MAX_COLOR];
        graphShift = new float[GraphDrawer.MAX_COLOR];
        updateVariables();
        
        // common parameters.
        xMin = X_MIN;
        xMax = X_MAX;
        xRange = X_RANGE;
        tRange = X_RANGE * SAMPLING_TIME;

        yMin = Y_MIN;
        yMax = Y_MAX;
        yRange = Y_RANGE;

        zRange = Z_RANGE;
        samplingTime = SAMPLING_TIME;
        slotWidth = SLOT_WIDTH;
        clearFlag = false;
        allDrawFlag = true;
        
        index = 0;
        
        for (int i = 0; i < GraphDrawer.MAX_INDEX; ++i) {
            time[i] = "0";
            for (int j = 0; j < maxData; ++j) {
                record[j][i] = 0.0F;
            }
        }
        
        // set color palette
        colorPalette = new Color[GraphDrawer.MAX_COLOR];
        setColorPalette();
    }

    @Override
    public void paint(Graphics g) {
        Dimension size = getSize();
        int w = size.width;
        int h = size.height;
        int maxData = Math.min(theVariableSet.getNumberOfDatum(), GraphDrawer.MAX_COLOR);
        if (allDrawFlag) {
            g.setColor(Color.darkGray);
            g.fillRect(0, 0, w, h);

            g.setColor(Color.white);
            int yr;
            // Draws one labelled line per multiple of yRange, from yRange up to yMax. The next
            // loop adds zero and the negative multiples down to yMin, so no line is drawn twice.
            for (int i = 1; i <= ((int) (yMax / yRange)); ++i) {
                yr = valueToDotY(yRange * i, h);
                g.drawLine(0, yr + 1, w, yr + 1);
                g.drawString(Float.toString(formatFloat(i * yRange)), w - X_AXIS + 2, yr + 15);
            }
            for (int i = 0; i >= ((int) (yMin / yRange)); --i) {
                yr = valueToDotY(yRange * i, h);
                g.drawLine(0, yr + 1, w, yr + 1);
                g.drawString(Float.toString(formatFloat(i * yRange)), w - X_AXIS + 2, yr + 15);
            }

            g.setColor(Color.white);
            int xr;
            for (int i = -1; i >= ((int) (xMin / xRange)); --i) {
                xr = w - valueToDotX(xRange * i, w);
                g.drawLine(xr + 1, 0, xr + 1, h);
                g.drawString(Float.toString(formatFloat(i * tRange)), xr + 2, h - 7);
            }
            for (int i = 0; i <= ((int) (xMax / xRange)); ++i) {
                xr = w - valueToDotX(xRange * i, w);
                g.drawLine(xr + 1, 0, xr + 1, h);
                g.drawString(Float.toString(formatFloat(i * tRange)), xr + 2, h - 7);
            }

            g.setColor(Color.orange);
            for (int i = 0; i < maxData; ++i) {
                if ( nodeNames[i] != null ) {
                    int yOffset = 15 + i * 16;
                    g.setColor( getPaletteColor( i ) );
                    g.drawString(String.valueOf( i ) + ".", 5, yOffset);
                    g.drawString(nodeNames[i], 25, yOffset);
                }
            }
        } // End if allDraw

        // update time
        g.setColor(Color.darkGray);
        // Blanks the clock area first, because an incremental paint skips the background and would
        // otherwise write over the previous time.
        g.fillRect(200, 3, 73, 17);

        g.setColor(Color.orange);
        float clock = formatFloat(samplingTime * index);
        g.drawString("Time: " + clock, 200, 15);

        if (!clearFlag) {
            int maxDraw = index;
            // Walks back from the newest sample, drawing the segment from now-1 to now. A full
            // paint covers every segment down to sample 0, an incremental one only i = 0..2; since
            // i < index, now is at least 1 and old at least 0.
            for (int i = 0; (i < maxDraw) && (allDrawFlag || (i <= 2)); ++i) {
                int now = maxDraw - i;
                if (now < 0) {
                    now = maxDraw + now;
                }
                int old = now - 1;
                if (old < 0) {
                    old = maxDraw + old;
                }
                for (int j = 0; j < maxData; ++j) {
                    if ( drawGraph[j] ) {
                        g.setColor( getPaletteColor( j ) );
                        int xOld, xNow, yOld, yNow;
                        xOld = w - valueToDotX(old, w);
                        xNow = w - valueToDotX(now, w);
                        // The plotted value is (sample + graphShift) * magnitude: 0.3 with shift
                        // 0.1 and magnitude 2 draws at 0.8.
                        yOld = valueToDotY((record[j][old] + graphShift[j]) * magnitude[j], h);
                        yNow = valueToDotY((record[j][now] + graphShift[j]) * magnitude[j], h);

                        Variable aVariable = theVariableSet.getVariable(j);
                        String shape = aVariable.getGraphShape();
                        // draw line.
                        if ( graphShape[j].equals(Datum.GRAPH_RAMP)) {
                            g.drawLine(xOld, yOld, xNow, yNow);
                        } else if ( shape.equals(Datum.GRAPH_STEP)) {
                            g.drawLine(xOld, yOld, xOld, yNow);
                            g.drawLine(xOld, yNow, xNow, yNow);
                        }
                        if ( isMarker( now, j )) {
                            g.setColor(Color.YELLOW);
                            g.drawString( String.valueOf( j ), xNow - 5, yNow + (j % 3) * 6 );
                        }
                    }
                }
            }
        }

        clearFlag = false;

        if (allDrawFlag) {
            for (int i = 0; i < 3; ++i) {
                g.setColor(Color.black);
                g.drawLine(0 + i, i, w - i - 1, i);
                g.drawLine(0 + i, 0 + i, 0 + i, h - i - 1);
                g.setColor(Color.lightGray);
                g.drawLine(0 + i, h - i - 1, w - i - 1, h - i - 1);
                g.drawLine(w - i - 1, 0 + i, w - i - 1, h - i - 1);
            }
        }

        allDrawFlag = true;  // update all drawing
    }

    @Override
    public void update(Graphics g) {
        // The image is made on first use, after clearGraph drops it, or when the canvas size
        // changes. A fresh image is blank, so a full paint is forced.
        if (offImage == null) {
            dim = getSize();
            offImage = createImage(dim.width, dim.height);
            offGraphics = offImage.getGraphics();
            allDrawFlag = true;
        } else if (!dim.equals(getSize())) {
            dim = getSize();
            offGraphics.dispose();
            offImage = createImage(dim.width, dim.height);
            offGraphics = offImage.getGraphics();
            allDrawFlag = true;
        }

        if (offImage != null) {
            // Drawing off screen and copying once avoids flicker and keeps earlier traces in the
            // image for incremental paints.
            paint(offGraphics);
            g.drawImage(offImage, 0, 0, null);
        }
    }

    /**
     * Marks sample index for variable j when index mod zRange equals 2j, where zRange is xRange /
     * 2 but at least 35. At xRange 250, zRange is 125, so variable 3 is marked at samples 6, 131,
     * 256 and so on.
     */
    private boolean isMarker( int index, int j ) {
        boolean markFlag = false;
        zRange = xRange / 2.0f;
        if ( zRange < UNIT_WIDTH ) {
            zRange = UNIT_WIDTH;
        }
        if ((int)zRange == 0) {
            return(markFlag);
        }
        if ( (index % (int)zRange) == (j * 2) ) {
            markFlag = true;
        }
        return(markFlag);
    }

    /**
     * Rounds half away from zero to five decimals: 0.123456 scales to 12346.1, truncates to 12346
     * and returns 0.12346.
     */
    private float formatFloat(float aFloat) {
        long aLong;
        if (aFloat < 0.0f) {
            aLong = (long) ((aFloat - 0.000005f) * 100000);
        } else {
            aLong = (long) ((aFloat + 0.000005f) * 100000);
        }
        return aLong / 100000.0f;
    }

    private float formatDouble(double aDouble) {
        long aLong;
        if (aDouble < 0.0) {
            aLong = (long) ((aDouble - 0.0005f) * 1000);
        } else {
            aLong = (long) ((aDouble + 0.0005f) * 1000);
        }
        return aLong / 1000.0f;
    }

    /**
     * Hues go twice around the color wheel, and saturation and brightness carry over between
     * iterations. Entries 0-4 get saturation 1, entries 5-12 get 0.6, entry 13 gets 0.3 at
     * brightness 0.8, and entries 14-23 get 0.6 at brightness 0.8.
     */
    private void setColorPalette() {
        float aHue, aMag, aDim;
        aMag = 1.0f;
        aDim = 1.0f;
        for (int i = 0; i < GraphDrawer.MAX_COLOR; ++i) {
            aHue = 2.0f * i / GraphDrawer.MAX_COLOR;
            if (aHue > 1.0f) {
                aHue -= 1.0f;
                aMag = 0.6f;
                aDim = 0.8f;
            }
            if ( i == 5 ){
                aMag = 0.6f;
            }
            if ( i == 13 ){
                aMag = 0.3f;
            }
            colorPalette[i] = Color.getHSBColor(aHue, aMag, aDim);
        }
    }

    private Color getPaletteColor(int id) {
        return (colorPalette[id]);
    }

    /**
     * Keeps only the leading digit at its decimal place, recursing on value / 10 or value * 10.
     * For example, 347 gives 300, 7.6 gives 7 and 0.035 gives 0.03.
     */
    private float getRound(float value) {
        if (value <= 0.0f) {
            return 1.0f;  // no range to round: a unit step
        }
        if (value > 10.0f) {
            value = (int) (value / 10.0f);
            if (value > 1.0f) {
                value = getRound(value);
            }
            value *= 10.0f;
        } else if (value < 1.0f) {
            value *= 10.0f;
            if (value < 1.0f) {
                value = getRound(value);
            } else {
                value = (int) value;
            }
            value /= 10.0f;
        } else {
            value = (int) value;
        }
        return (value);
    }

    private void getOffScreen(Dimension size) {
        offImage = createImage(size.width, size.height);
        offGraphics = offImage.getGraphics();
        offDimension = size;
        setAutoRange(size);
    }

    /**
     * Taller or wider canvases get more grid divisions: a 400-pixel height with the default 0..1
     * range gives yRange = 1 / 5 = 0.2.
     */
    private void setAutoRange(Dimension size) {
        int w = size.width;
        int h = size.height;
        if (h > 1000) {
            yRange = getRound(yMax - yMin) / 15.0f;
        } else if (h > 500) {
            yRange = getRound(yMax - yMin) / 10.0f;
        } else if (h > 200) {
            yRange = getRound(yMax - yMin) / 5.0f;
        } else if (h > 100) {
            yRange = getRound(yMax - yMin) / 2.0f;
        } else {
            yRange = getRound(yMax - yMin) / 2.0f;
        }
        float t = xMax - xMin;
        if (w > 1000) {
            xRange = t / 15.0f;
        } else if (w > 500) {
            xRange = t / 10.0f;
        } else if (w > 200) {
            xRange = t / 5.0f;
        } else if (w > 100) {
            xRange = t / 2.0f;
        } else {
            xRange = t / 2.0f;
        }
        // The addend lifts a quotient just short of a round number over it before getRound
        // truncates; 199.99998 would otherwise give 100, not 200.
        xRange = getRound(xRange + 0.0001f);
        tRange = xRange * samplingTime;
    }

    public void setSamplingTime(float samplingTime) {
        this.samplingTime = samplingTime;
        repaint();
    }
    
    int valueToDotX(float value, int w) {
        return (int) ((w - GraphDrawer.X_AXIS) * (xMax - value) / (xMax - xMin));
    }

    float dotToValueX(int dot, int w) {
        return xMax - ((xMax - xMin) * dot / (w - GraphDrawer.X_AXIS));
    }

    int valueToDotY(float value, int h) {
        return (int) ((h - GraphDrawer.Y_AXIS) * (yMax - value) / (yMax - yMin));
    }

    float dotToValueY(int dot, int h) {
        return yMax - ((yMax - yMin) * dot / (h - GraphDrawer.Y_AXIS));
    }

    /**
     * Takes seconds and stores samples: 3.0 at 0.001 s becomes 3000, which getXMax returns.
     */
    public void setXMax(float newMax) {
        this.xMax = newMax / samplingTime;
        setAutoRange(getSize());
        repaint();
    }
    public float getXMax() {
        return( this.xMax );
    }

    public void setXMin(float newMin) {
        this.xMin = newMin / samplingTime;
        setAutoRange(getSize());
        repaint();
    }
    public float getXMin() {
        return( this.xMin );
    }

    public void setYMax(float newMax) {
        this.yMax = newMax;
        setAutoRange(getSize());
        repaint();
    }
    public float getYMax() {
        return( this.yMax );
    }

    public void setYMin(float newMin) {
        this.yMin = newMin;
        setAutoRange(getSize());
        repaint();
    }
    public float getYMin() {
        return( this.yMin );
    }

    /**
     * Update the record array and repaint.
     * @param newTimeStamp time stamp of the new record
     * @param aVariableSet the set of variables to be recorded
     */
    public void updateRecord( String newTimeStamp, VariableSet aVariableSet ) {
        // Incrementing first puts the first sample in column 1. setRecord then wraps index before
        // time[index] is written, which keeps that store in range.
        ++index;
        setRecord(aVariableSet);
        time[index] = newTimeStamp;
        // The repaint in setRecord only schedules the paint, so it runs after this flag is cleared
        // and draws just the newest segments.
        allDrawFlag = false;
    }

    /**
     * Update the set of variables and repaint.
     * @param aVariableSet the set of variables to be recorded
     */
    public void setRecord(VariableSet aVariableSet) {
        this.theVariableSet = aVariableSet;
        if (index >= GraphDrawer.MAX_INDEX) {
            index = 0;
        }
        updateVariables();
        repaint();
    }
    
    /**
     * copy data from the set of variables to the buffer.
     */
    private void updateVariables() {
        // Writes values into column index only. Names, visibility, shape, magnitude and shift are
        // overwritten on every call, so edits show from the next sample.
        int maxData = theVariableSet.getNumberOfDatum();
        if ( maxData > GraphDrawer.MAX_COLOR ) {
            maxData = GraphDrawer.MAX_COLOR;
        }
        for (int id = 0; id < maxData; ++id ) {
            if ( id < theVariableSet.getNumberOfDatum() ) {
                Variable aVariable = theVariableSet.getVariable(id);
                record[id][index] = (float)aVariable.getValue();
                nodeNames[id] = aVariable.getName();
                drawGraph[id] = aVariable.isDrawGraph();
                graphShape[id] = aVariable.getGraphShape();
                magnitude[id] = aVariable.getMagnitude();
                graphShift[id] = aVariable.getGraphShift();
            } else {
                record[id][index] = 0.0F;
                nodeNames[id] = "";
                drawGraph[id] = false;
                graphShape[id] = "";
                magnitude[id] = 0.0f;
                graphShift[id] = 0.0f;
            }
        }
    }

    /**
     * Zeroes the records, restarts at sample 0 and drops the off-screen image. The next update
     * then rebuilds the image and paints a background with no traces.
     */
    public void clearGraph() {
        this.clearFlag = true;
        this.index = 0;
        int maxData = Math.min(theVariableSet.getNumberOfDatum(), GraphDrawer.MAX_COLOR);
        for (int i = 0; i < GraphDrawer.MAX_INDEX; ++i ) {
            for (int j = 0; j < maxData; ++j) {
                    record[j][i] = 0.0F;
            }
        }
        offImage = null;
        repaint();
    }
}
