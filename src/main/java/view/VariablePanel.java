package view;

import data.Variable;
import data.VariableSet;

import velnevex.MainFrame;

import model.ControlModel;

/**
 * A Panel class for visualizing the datum for variables.
 * A layer 1.<br>
 */
public class VariablePanel extends DatumPanel {
    
    /**
     * Create a VariablePanel and initialize parameters.
     */
    public VariablePanel(MainFrame parentFrame) {
        // Box creation comes from DatumPanel, because this class does not override addDatumBoxes.
        super(parentFrame);
    }
    
    /**
     * Resets a variable value.
     */
    @Override
    public void resetDatumBoxValue(int index, double value){
        ControlModel aCurrentControlModel=parentFrame.getCurrentModel();
        VariableSet aVariableSet=aCurrentControlModel.getVariableSet();
        // Unlike a parameter, changing a variable value never refreshes the graph data.
        aVariableSet.setVariable(index, value);
    }    
    
    /**
     * Resets a variable minimum.
     */
    @Override
    public void resetDatumBoxMinimum(int index, double value){
        ControlModel aCurrentControlModel=parentFrame.getCurrentModel();
        VariableSet aVariableSet=aCurrentControlModel.getVariableSet();
        aVariableSet.setMinimum(index, value);
    }   
    
    /**
     * Resets a variable maximum.
     */
    @Override
    public void resetDatumBoxMaximum(int index, double value){
        ControlModel aCurrentControlModel=parentFrame.getCurrentModel();
        VariableSet aVariableSet=aCurrentControlModel.getVariableSet();
        aVariableSet.setMaximum(index, value);
    }   
    
    /**
     * Sets all datum of a model from datum boxes.
     * Reset Modificaion flag to false in all datum boxes.
     */
    @Override
    public void setDatum(){
        ControlModel aCurrentControlModel=parentFrame.getCurrentModel();
        VariableSet aVariableSet=aCurrentControlModel.getVariableSet();
        // Box id maps to variable id, and the box count bounds the loop. The variable set must
        // hold at least that many variables.
        int numOfBoxes=theDatumBoxes.length;
        for (int id=0;id<numOfBoxes;id++) {
            Variable aVariable=aVariableSet.getVariable(id);
            DatumBox aDatumBox=theDatumBoxes[id];
            aVariable.setValue(aDatumBox.getDatumValue());
            aVariable.setMinimum(aDatumBox.getMinimumLimit());
            aVariable.setMaximum(aDatumBox.getMaximumLimit());
            aVariable.setDrawGraph(aDatumBox.isDrawFlag());
            aVariable.setGraphShape(aDatumBox.getGraphShape());
            aVariable.setMagnitude(aDatumBox.getGraphMagnitude());
            aVariable.setGraphShift(aDatumBox.getGraphShift());
            // Field colours are reset only after this box's values are copied into the variable.
            aDatumBox.resetAllFieldColor();
        }
        // This runs once, after every variable has been written.
        aVariableSet.updateValues();
    } 

    /**
     * Restores all datum into a model.
     * Updates all datum boxes and combo boxes.
     * Change to view mode and Reset Modification Flag to false in all datum boxes. 
     */
    @Override
    public void cancelDatum(){
        ControlModel aCurrentControlModel=parentFrame.getCurrentModel();
        VariableSet aVariableSet=aCurrentControlModel.getVariableSet();
        // The boxes are refilled from the model before cancelDatumBoxes, so the view shows the
        // stored values.
        setDatumBoxes(aVariableSet);
        cancelDatumBoxes();
    }    
    
}
