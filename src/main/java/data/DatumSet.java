/*
 * Keeps an ordered list of Datum objects and a parallel array of their values, so callers can take
 * the numbers as one double array. Each add method draws the next id from createID, appends a new
 * Datum and rebuilds the array with createValues. After that, updateValues refreshes the array in
 * place and restoreValues writes it back to the objects.
 */
package data;

import java.util.ArrayList;

public class DatumSet {
  /**
   * Next id to hand out; ids start at 0 and rise by one, so while every datum is added through
   * these methods an id equals its list index, which getDatum and the setters rely on.
   */
  private int datumID = 0;

//============================ Variables ================================
  ArrayList<Datum>  datumVector = new ArrayList<Datum>(10);
  /**
   * Starts with length 1, so getNumberOfValues reports 1 for an empty set.
   */
  double values[] = new double[1];

//======================= Public methods =====================
  public void createValues(){
    int varSize = datumVector.size();
    values = new double[varSize];
    for(int i=0;i<varSize;i++){
      values[i] = datumVector.get(i).getValue();
    }
  }

  /**
   * Index i of the array must exist for every list entry, or this throws
   * ArrayIndexOutOfBoundsException.
   */
  public void restoreValues(){
    int varSize = datumVector.size();
    for(int i=0;i<varSize;i++){
      datumVector.get(i).setValue(values[i]);
    }
  }

  /**
   * Copies the values without resizing and allocates only when the array is null.
   */
  public void updateValues(){
    int varSize = datumVector.size();
    if ( values == null ){ values = new double[varSize]; }
    for(int i=0;i<varSize;i++){
      values[i] = datumVector.get(i).getValue();
    }
  }

  public int getNumberOfValues(){ return values.length; }
  /**
   * Returns the live array, so later updates show through it.
   */
  public double[] getValues(){ return values; }
//-------------------- Managers ----------------------------
  public int createID(){ return datumID++; }

//......................... Add methods .....................
  /**
   * create and add a Datum with maximum and minimum values 
   */ 
  public int addDatum(String name, double value, String comment, 
		      double minimum, double maximum, 
                      boolean drawFlag, String shape, float magnitude, float shift){
    int id = createID();
    datumVector.add(new Datum(id,name,value,comment,minimum,maximum,drawFlag,shape,magnitude,shift));
    createValues();
    return id;
  }
  public int addDatum(String name, double value, String comment, double minimum, double maximum){
    int id = createID();
    datumVector.add(new Datum(id,name,value,comment,minimum,maximum));
    createValues();
    return id;
  }
  public int addDatum(String name, double value, String comment){
    int id = createID();
    datumVector.add(new Datum(id,name,value,comment));
    createValues();
    return id;
  }
  public int addDatum(String name, double value, String comment, 
       boolean drawFlag, String shape, float magnitude, float shift){
    int id = createID();
    datumVector.add(new Datum(id,name,value,comment,drawFlag,shape,magnitude,shift));
    createValues();
    return id;
  }
  public int addDatum(String name, String comment){
    int id = createID();
    datumVector.add(new Datum(id,name,comment));
    createValues();
    return id;
  }

//......................... Get methods .....................
  public int getNumberOfDatum(){
    return datumVector.size();
  }

  public Datum getDatum(int id){
    return datumVector.get(id);
  }

  /**
   * Overwrites the existing object's fields, id included, instead of replacing the list entry; the
   * values array is not refreshed.
   */
  public void setDatum(int id, Datum aDatum){
    Datum theDatum = datumVector.get(id);
    Datum.deepCopyDatum(aDatum, theDatum);
  }

  public ArrayList<Datum> getDatumVector(){ return datumVector; }

//....... set methods .......................................
  public void setMinimum(int id, double value){
    Datum aDatum = datumVector.get(id);
    aDatum.setMinimum(value);
  }

  public void setMaximum(int id, double value){
    Datum aDatum = datumVector.get(id);
    aDatum.setMaximum(value);
  }

}
