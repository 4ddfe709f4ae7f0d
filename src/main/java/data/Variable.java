/*
 * A Datum subtype with no added state whose constructors forward to Datum; the name-and-comment
 * form gives value 0 plotted as a ramp, and VariableSet casts its entries back to this type.
 */
package data;

public class Variable extends Datum{
  public Variable(int id, String name, double value, String comment, 
           double minimum, double maximum,
           boolean drawFlag, String shape, float magnitude, float shift){
    super(id,name,value,comment,minimum,maximum,drawFlag,shape,magnitude,shift);
  }

  public Variable(int id, String name, double value, String comment,
           boolean drawFlag, String shape, float magnitude, float shift){
    super(id, name, value, comment, drawFlag, shape, magnitude, shift);
  }

  public Variable(int id, String name, String comment){
    super(id, name, comment);
  }
}
