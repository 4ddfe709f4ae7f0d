/*
 * Holds one named numeric quantity with an allowed range and settings for how it is plotted, and
 * offers inclusive range checks and clamping against that range. The constructors chain so that
 * each shorter form fills in defaults and ends in the full ten-argument constructor; the
 * collection classes build these objects and copy them with deepCopyDatum.
 */
package data;

public class Datum{
//<<<<<<<<<<<<<<<<<<<<< Constants >>>>>>>>>>>>>>>>>>>>>>>>>>
  public static final String GRAPH_NONE = "None";
  public static final String GRAPH_RAMP = "Ramp";
  public static final String GRAPH_STEP = "Step";

//<<<<<<<<<<<<<<<<<<<<< Variables >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
  boolean use;
  int id;
  double value;
  String name;
  String comment;
  double minimum;
  double maximum;
  boolean drawFlag;
  String shape;
  float magnitude;
  float shift;

///========================Constructor============================
  public Datum(){}
  public Datum(int id, String name, double value, String comment,
      double minimum, double maximum, boolean drawFlag, String shape,
      float magnitude, float shift){
    this.use = true; 
    this.id = id;
    this.name = name;
    this.value = value;
    this.comment = comment;
    this.minimum = minimum;
    this.maximum = maximum;
    this.drawFlag = drawFlag;
    this.shape = shape;
    this.magnitude = magnitude;
    this.shift = shift;
  }
  /**
   * Turns plotting off with shape None, magnitude 1 and shift 0.
   */
  public Datum(int id, String name, double value, String comment,
      double minimum, double maximum){
    this(id,name,value,comment,minimum,maximum,
        false,GRAPH_NONE,1.0f,0.0f);
  }
  /**
   * Minus Double.MAX_VALUE is the most negative finite double (Double.MIN_VALUE would be the
   * smallest positive one), so these bounds admit any finite value.
   */
  public Datum(int id, String name, double value, String comment){
    this(id,name,value,comment,
        -Double.MAX_VALUE,Double.MAX_VALUE);
  }
  public Datum(int id, String name, double value, String comment,
       boolean drawFlag, String shape, float magnitude, float shift){
    this(id,name,value,comment,-Double.MAX_VALUE,Double.MAX_VALUE,
         drawFlag, shape, magnitude, shift);
  }
  /**
   * Starts at value 0, unbounded, drawn as a ramp with magnitude 1 and shift 0.
   */
  public Datum(int id, String name, String comment){
    this(id,name,0.0,comment,true,GRAPH_RAMP,1.0f,0.0f);
  }

//===================== Utility methods ====================
  static public void deepCopyDatum(Datum orgDatum, Datum dstDatum){
    dstDatum.use = orgDatum.use;
    dstDatum.id = orgDatum.id;
    dstDatum.name = orgDatum.name;
    dstDatum.value = orgDatum.value;
    dstDatum.comment = orgDatum.comment;
    dstDatum.minimum = orgDatum.minimum;
    dstDatum.maximum = orgDatum.maximum;
    dstDatum.drawFlag = orgDatum.drawFlag;
    dstDatum.shape = orgDatum.shape;
    dstDatum.magnitude = orgDatum.magnitude;
    dstDatum.shift = orgDatum.shift;
  }
//===================== Accessors ====================
  public int getID(){ return id; }
  public String getName(){ return name; }
  public double getValue(){ return value; }
  public void setValue(double aValue){ value = aValue; }
  public String getComment(){ return comment; }
  public double getMinimum(){ return minimum; }
  public void setMinimum(double minimum){ this.minimum = minimum; }
  public double getMaximum(){ return maximum; }
  public void setMaximum(double maximum){ this.maximum = maximum; }
  public boolean isDrawGraph(){ return drawFlag; }
  public void setDrawGraph(boolean drawFlag){ this.drawFlag = drawFlag; }
  public String getGraphShape(){ return shape; }
  public void setGraphShape(String shape){ this.shape = shape; }
  public float getMagnitude(){ return magnitude; }
  public void setMagnitude(float magnitude){ this.magnitude = magnitude; }
  public float getGraphShift(){ return shift; }
  public void setGraphShift(float shift){ this.shift = shift; }

//===================== Checkers ==========================
  public boolean checkMaximum(double aValue){
    return aValue <= maximum;
  }

  public boolean checkMinimum(double aValue){
    return aValue >= minimum;
  }
//===================== Limiters ==========================
  public double limitMaximum(double aValue){
    return (aValue > maximum) ? maximum : aValue;
  }

  public double limitMinimum(double aValue){
    return (aValue < minimum) ? minimum : aValue;
  }
}
