/*
 * Manages a DatumSet of Parameter objects and converts them to and from rows of comma-separated
 * text. getParameterTable writes a header row and then one row per parameter. setParameterTable
 * reads such rows back, checks the count and the names, and writes each value into both the object
 * and the values array.
 */
package data;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ParameterSet extends DatumSet {
 
  public ParameterSet(){
    super();
    datumVector = new ArrayList<Datum>(10);
    values = new double[1];
  }

  /**
   * Adds Parameter objects rather than plain Datum ones, which getParameter's cast requires; a
   * plain Datum added through addDatum would make that cast throw ClassCastException.
   */
  public int addParameter(String name, double value, String comment, 
	   double minimum, double maximum, boolean drawFlag, String shape, 
           float magnitude, float shift){
    int id = createID();
    Parameter aParameter = 
      new Parameter(id,name,value,comment,minimum,maximum,drawFlag,shape,magnitude,shift);
    datumVector.add(aParameter);
    createValues();
    return id;
  }

  public int addParameter(String name, double value, String comment,
           double minimum, double maximum){
    int id = createID();
    datumVector.add(new Parameter(id,name,value,comment,minimum,maximum));
    createValues();
    return id;
  }

  public int addParameter(String name, double value, String comment){
    int id = createID();
    Parameter aParameter = new Parameter(id,name,value,comment);
    datumVector.add(aParameter);
    createValues();
    return id;
  }

  /**
   * get the parameter of #(id)
   */
  public Parameter getParameter(int id){
    return (Parameter)datumVector.get(id);
  }

  /**
   * Updates the object and its slot in the values array together, so no updateValues call is
   * needed afterwards.
   */
  public void setParameter(int id, double value){
    Datum aDatum = datumVector.get(id);
    aDatum.setValue(value);
    values[id] = value;
  }

  public ArrayList<Datum> getParameters(){ return datumVector; }

  public String[] getParameterTable(){
    int numOfParam = datumVector.size(); 
    String[] parameterTable = new String[numOfParam + 1];
    parameterTable[0] = "No,Parameter Name,Value,Unit,Comment\n";
    for(int i=0 ; i<numOfParam ; i++){
      Datum aDatum = datumVector.get(i);
      // Each row holds id, name, value and comment, e.g. "2,gain,0.5,volt\n".
      parameterTable[i+1] = 
        String.valueOf(aDatum.getID()) + "," +
        aDatum.getName() + "," +
        String.valueOf(aDatum.getValue()) + "," +
        String.valueOf(aDatum.getComment()) + "\n";
    }
    return parameterTable;
  }

  /**
   * The array must hold the header plus one row per parameter, and the header is skipped unread.
   * On any error the method prints a message and returns, and rows already handled keep their new
   * values.
   */
  public void setParameterTable(String[] parameterTable){
    int numOfParam = parameterTable.length;
    //--- check if any parameter added or removed
    if (numOfParam != datumVector.size()+1){ 
      System.out.println("##### NUmber-of-Parameter<"+(numOfParam-1)+">is-Wrong ERROR ######");
      return;
    }

    //--- checking and setting the parameters ------------
    for(int i=1 ; i<numOfParam ; i++){
      StringTokenizer paramToken = new StringTokenizer(parameterTable[i],",");
      //--- check the string -----------------------
      if (paramToken.countTokens()<3){
        System.out.println("##### Parameter-String ERROR ######");
        return;
      }
      // Skips the id field; only the name and the third field are used.
      paramToken.nextToken();
      String name = paramToken.nextToken();
      Datum aDatum = datumVector.get(i-1);
      //--- check the name-no --------------------
      if (!name.equals(aDatum.getName())){
        System.out.println("##### Parameter-Name ERROR ######");
        System.out.println("name="+name);
        System.out.println("aDatumName()="+aDatum.getName());
        return;
      }
      //--- set the parameter --------------------
      double value = Double.parseDouble(paramToken.nextToken().trim());
      aDatum.setValue(value);
      values[i-1] = value;
    }
  }
}
