/*
 * A Datum subtype with no state of its own; its three constructors forward straight to Datum, and
 * the distinct type lets ParameterSet hand out Parameter objects by cast.
 */
package data;

public class Parameter extends Datum {
//================== Constructor =============
  public Parameter(int id, String name, double value, String comment,
           double minimum, double maximum, 
           boolean drawFlag, String shape, float magnitude, float shift){
    super(id,name,value,comment,minimum,maximum,drawFlag,shape,magnitude,shift);
  }
  public Parameter(int id, String name, double value, String comment,
           double minimum, double maximum){
    super(id,name,value,comment,minimum,maximum);
  }
  public Parameter(int id, String name, double value, String comment){
    super(id,name,value,comment);
  }
}
