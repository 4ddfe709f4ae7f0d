package view;

import data.Datum;
import data.DatumSet;
import data.Parameter;
import data.ParameterSet;

import velnevex.MainFrame;

import model.ControlModel;

/**
 * A Panel class for visualizing the datum for parameters.
 * A layer 1.<br>
 */
public class ParameterPanel extends DatumPanel {
    
    /**
     * Create a ParameterPanel and initialize parameters.
     */
    public ParameterPanel(MainFrame parentFrame) {
        super(parentFrame);
    }
    
    /**
     * Sets visible flag of graphic configurations.
     * Create datum boxes.
     */
    @Override
    public void addDatumBoxes(DatumSet aDatumSet){
        // The graphic configuration headers are hidden because every parameter box below has its
        // draw flag, shape, magnitude and shift fields turned off.
        jDatumDrawLabel.setVisible(false);
        jDatumShapeLabel.setVisible(false);
        jDatumMagnitudeLabel.setVisible(false);
        jDatumShiftLabel.setVisible(false);

        int no=aDatumSet.getNumberOfDatum();
        // The array is rebuilt on each call. Box id equals datum index, and setDatum relies on
        // that to pair box id with parameter id. An empty set gives a zero-length array and no
        // boxes.
        theDatumBoxes=new DatumBox[no];
        for(int id=0; id<no; id++) {
            DatumBox aDatumBox=new DatumBox(id, this);
            aDatumBox.setMagnitudeField(false);
            aDatumBox.setShiftTextField(false);
            aDatumBox.setDrawFlagCheckBox(false);
            aDatumBox.setShapeComboBox(false);
            Datum aDatum=aDatumSet.getDatum(id);
            aDatumBox.setAllElements(aDatum);
            jDatumBoxesPanel.add(aDatumBox);
            theDatumBoxes[id]=aDatumBox;
        }
        jDatumBoxesPanel.repaint();
    }
    
    /**
     * Resets a parameter value.
     * Update graphic panel when this was sampling time.
     */
    @Override
    public void resetDatumBoxValue(int index, double value){
        ControlModel aCurrentControlModel=parentFrame.getCurrentModel();
        ParameterSet aParameterSet=aCurrentControlModel.getParameterSet();
        aParameterSet.setParameter(index, value);
        // Only the parameter at the samplingTime index refreshes the graph data. Other value
        // changes only update the parameter set.
        if (index==aCurrentControlModel.samplingTime) {
            parentFrame.updateGraphData();
        }
    }
    
    /**
     * Resets a parameter minimum.
     */
    @Override
    public void resetDatumBoxMinimum(int index, double value){
        ControlModel aCurrentControlModel=parentFrame.getCurrentModel();
        ParameterSet aParameterSet=aCurrentControlModel.getParameterSet();
        aParameterSet.setMinimum(index, value);
    }   
    
    /**
     * Resets a parameter maximum.
     */
    @Override
    public void resetDatumBoxMaximum(int index, double value){
        ControlModel aCurrentControlModel=parentFrame.getCurrentModel();
        ParameterSet aParameterSet=aCurrentControlModel.getParameterSet();
        aParameterSet.setMaximum(index, value);
    }   
    
    /**
     * Sets all datum of a model from datum boxes.
     * Reset Modificaion flag to false in all datum boxes.
     */
    @Override
    public void setDatum(){
        ControlModel aCurrentControlModel=parentFrame.getCurrentModel();
        ParameterSet aParameterSet=aCurrentControlModel.getParameterSet();
        // The loop is bounded by the box count, so the parameter set must hold at least as many
        // parameters as there are boxes.
        int numOfBoxes=theDatumBoxes.length;
        for (int id=0;id<numOfBoxes;id++) {
            Parameter aParameter=aParameterSet.getParameter(id);
            DatumBox aDatumBox=theDatumBoxes[id];
            // The graph settings are copied even though their fields are disabled in these boxes,
            // so each box's current values are written back.
            aParameter.setValue(aDatumBox.getDatumValue());
            aParameter.setDrawGraph(aDatumBox.isDrawFlag());
            aParameter.setGraphShape(aDatumBox.getGraphShape());
            aParameter.setMagnitude(aDatumBox.getGraphMagnitude());
            aParameter.setGraphShift(aDatumBox.getGraphShift());
            aParameter.setMinimum(aDatumBox.getMinimumLimit());
            aParameter.setMaximum(aDatumBox.getMaximumLimit());
            aDatumBox.resetAllFieldColor();
        }
        // This runs once, after every parameter has been written.
        aParameterSet.updateValues();
    } 

    /**
     * Restores all datum into a model.
     * Updates all datum boxes and combo boxes.
     * Change to view mode and Reset Modification Flag to false in all datum boxes. 
     */
    @Override
    public void cancelDatum(){
        ControlModel aCurrentControlModel=parentFrame.getCurrentModel();
        ParameterSet aParameterSet=aCurrentControlModel.getParameterSet();
        // The boxes are refilled from the model before leaving edit mode, so the restored view
        // shows the stored values.
        setDatumBoxes(aParameterSet);
        cancelDatumBoxes();
    }    
    
}
