/*
 * Manages a DatumSet of Variable objects: it adds them through createID and createValues and gives
 * typed and per-field access by id, which serves as the list index.
 */
package data;

import java.util.ArrayList;

public class VariableSet extends DatumSet{
  public VariableSet(){
    super();
    datumVector = new ArrayList<Datum>(10);
    values = new double[1];
  }
  /**
   * Only Variable objects should enter this list, since getVariable casts every entry it returns.
   */
  public int addVariable(String name, double value, String comment,
           double minimum, double maximum,
           boolean drawFlag, String shape, float magnitude, float shift){
    int id = createID();
    datumVector.add(new Variable(id,name,value,comment,minimum,maximum,drawFlag,shape,magnitude,shift));
    createValues();
    return id;
  }
  public int addVariable(String name, double value, String comment,
           boolean drawFlag, String shape, float magnitude, float shift){
    int id = createID();
    datumVector.add(new Variable(id,name,value,comment,drawFlag,shape,magnitude,shift));
    createValues();
    return id;
   }
  public int addVariable(String name, String comment){
    int id = createID();
    datumVector.add(new Variable(id,name,comment));
    createValues();
    return id;
  }
  /** 
   * Returns the Variable of #(id)
   */
  public Variable getVariable(int id){
    return (Variable)datumVector.get(id);
  }
//---------------------- set methods ---------------------------------
  public void setDrawFlag(int id, boolean drawFlag){
    Datum aDatum = datumVector.get(id);
    aDatum.setDrawGraph(drawFlag);
  }
//....... set method for Variable ......................
  public void setVariable(int id, double variableValue){
    Datum aDatum = datumVector.get(id);
    aDatum.setValue(variableValue);
    values[id] = variableValue;
  }
  public ArrayList<Datum> getVariables(){ return datumVector; }
}
