/*
 * Panel that plots how simulation variables change over time using a GraphDrawer, with text fields
 * for the time and value axis ranges and buttons to apply them or edit scaling. The sampling time
 * is read from the current model's parameter values at construction and on every receiveInfo, then
 * passed to the drawer. New samples arrive through receiveInfo, and a whole new set through
 * updateDatumSet. The PROPERTY button builds ScalingData rows from the variables, opens a modal
 * GraphPropertyDialog, and copies the resulting draw flags, magnitudes and shifts back into the
 * variables.
 */
package graph;

import data.ParameterSet;
import data.Variable;
import data.VariableSet;

import velnevex.MainFrame;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import model.ControlModel;

import view.OK_Dialog;

// This class expose the graphic plot of the change of the variable values during the simulation.

public class GraphViewer extends JPanel {
  /**
   * Sets the length of the nodeNames and dataValue arrays.
   */
  static final int MAX_DATA = 24; // maximum number of variable to plot.

  GraphDrawer graph; // class for plotting graphs
  ControlModel theModel; // the parent model
  private MainFrame theFrame;
  /**
   * updateDatumSet and receiveInfo replace this set. getRecordTable and the scaling methods read
   * whichever set is current.
   */
  VariableSet theVariableSet; // values to be plotted

  float[]dataValue; // value of variables at current time clock.
  String[]nodeNames;
  ParameterSet theParameterSet;
  /**
   * Clock time per sample. Multiplying a sample index by it gives clock time.
   */
  float samplingTime;

  /**
   * The range field adapter reuses the SET handler, so Enter in a field and the SET button behave
   * the same.
   */
  GraphViewer_setButton_actionAdapter setButtonAdapter = new GraphViewer_setButton_actionAdapter(this);
  GraphViewer_rangeTextField_actionAdapter rangeTextFieldAdapter = new GraphViewer_rangeTextField_actionAdapter( this );
  GraphViewer_propertyButton_actionAdapter propertyButtonAdapter = new GraphViewer_propertyButton_actionAdapter( this );

  BorderLayout graphViewerBorderLayout = new BorderLayout();
  JPanel mainPanel = new JPanel();
  BorderLayout mainPanelBorderLayout = new BorderLayout();
  JPanel graphPanel = new JPanel();
  BorderLayout graphBorderLayout = new BorderLayout();
  JPanel operatePanel = new JPanel();
  BorderLayout operatePanelBorderLayout = new BorderLayout();
  JPanel deletePanel = new JPanel();
  JPanel rangePanel = new JPanel();
  JButton setButton = new JButton();
  JButton propertyButton = new JButton();
  GridLayout rangePanelGridLayout = new GridLayout();
  JPanel xRangePanel = new JPanel();
  JPanel yRangePanel = new JPanel();
  JPanel zRangePanel = new JPanel();
  JTextField xMaxTextField = new JTextField();
  JTextField xMinTextField = new JTextField();
  JTextField yMaxTextField = new JTextField();
  JTextField yMinTextField = new JTextField();
  JLabel xLabel = new JLabel();
  JLabel yLabel = new JLabel();
  GridLayout gridLayoutX = new GridLayout();
  GridLayout gridLayoutY = new GridLayout();
  GridLayout gridLayoutZ = new GridLayout();
  GridLayout deletePanelGridLayout = new GridLayout();
  BorderLayout controlBorderLayout = new BorderLayout();

  public GraphViewer(MainFrame aMainFrame) {
    theFrame = aMainFrame;
    this.theModel = theFrame.getCurrentModel();
    this.theVariableSet = this.theModel.getVariableSet();
    this.theParameterSet = this.theModel.getParameterSet();
    // initialize must run before the drawer is created, because it loads samplingTime, which the
    // drawer and jbInit's range texts use.
    this.initialize();

    graph = new GraphDrawer(this.theVariableSet);
    graph.setSamplingTime(this.samplingTime);

    // A layout failure is only printed, and the panel may then be partly built.
    try {
      this.jbInit();
    }
    catch ( Exception e ) {
      System.out.println( e.toString() );
    }
  }

  public final void initialize() {
    this.nodeNames = new String[ MAX_DATA ];
    this.dataValue = new float[ MAX_DATA ];

    this.theModel = theFrame.getCurrentModel();
    this.theParameterSet = this.theModel.getParameterSet();
    // The model's samplingTime field is a position in the parameter value array, not the time
    // itself. The value found there is narrowed to float.
    this.samplingTime = (float) this.theParameterSet.getValues()[theModel.samplingTime];

    for (int i = 0; i< MAX_DATA;i++)
      this.dataValue[i] = 0f;
  }

  private void jbInit() throws Exception {
    this.setLayout( this.graphViewerBorderLayout );
    this.mainPanel.setLayout( this.mainPanelBorderLayout );
    this.mainPanelBorderLayout.setVgap(5);
    this.graphPanel.setLayout(this.graphBorderLayout);
    this.operatePanelBorderLayout.setHgap(5);
    this.operatePanel.setLayout(operatePanelBorderLayout);
    this.rangePanel.setLayout( rangePanelGridLayout );
    this.rangePanelGridLayout.setColumns( 2 );
    this.rangePanelGridLayout.setRows( 1 );
    this.rangePanelGridLayout.setHgap( 2 );
    this.setButton.setText( "SET" );
    this.setButton.addActionListener( setButtonAdapter );
    this.propertyButton.setText( "PROPERTY" );
    this.propertyButton.addActionListener( propertyButtonAdapter );
    // The time fields show the drawer's default range scaled by the sampling time. For example, a
    // sampling time of 0.5 and an X_MAX of 200 show 100.0. The value fields show their defaults
    // unscaled.
    this.xMinTextField.setText( String.valueOf( GraphDrawer.X_MIN * samplingTime ) );
    this.xMinTextField.addActionListener( rangeTextFieldAdapter );
    this.xMaxTextField.setText( String.valueOf( GraphDrawer.X_MAX * samplingTime ) );
    this.xMaxTextField.addActionListener( rangeTextFieldAdapter );
    this.yMinTextField.setText( String.valueOf( GraphDrawer.Y_MIN ) );
    this.yMinTextField.addActionListener( rangeTextFieldAdapter );
    this.yMaxTextField.setText( String.valueOf( GraphDrawer.Y_MAX ) );
    this.yMaxTextField.addActionListener( rangeTextFieldAdapter );
    this.xLabel.setText( "Time" );
    this.yLabel.setText( "Value" );
    this.xRangePanel.setLayout( this.gridLayoutX );
    this.yRangePanel.setLayout( this.gridLayoutY );
    this.zRangePanel.setLayout( this.gridLayoutZ );
    // SET and PROPERTY sit in a one-row grid of three columns.
    this.gridLayoutZ.setColumns( 3 );
    this.gridLayoutZ.setRows( 1 );
    this.deletePanel.setLayout( this.deletePanelGridLayout );
    this.deletePanelGridLayout.setColumns( 2 );
    this.deletePanelGridLayout.setRows( 1 );
    this.add(mainPanel,BorderLayout.CENTER);
    this.mainPanel.add(graphPanel,BorderLayout.CENTER);
    this.graphPanel.add(graph, BorderLayout.CENTER);
    this.graphPanel.add(operatePanel,BorderLayout.SOUTH);
    this.operatePanel.add(deletePanel,BorderLayout.WEST);
    this.operatePanel.add( rangePanel, BorderLayout.CENTER );
    this.xRangePanel.add( xLabel, null );
    this.xRangePanel.add( xMinTextField, null );
    this.xRangePanel.add( xMaxTextField, null );
    // A blank label adds spacing after the max field in the one-row grid.
    this.xRangePanel.add( new JLabel("  "), null );
    this.yRangePanel.add( yLabel, null );
    this.yRangePanel.add( yMinTextField, null );
    this.yRangePanel.add( yMaxTextField, null );
    this.yRangePanel.add( new JLabel("  "), null );
    this.zRangePanel.add( setButton, null );
    this.zRangePanel.add( propertyButton, null );
    this.rangePanel.add( xRangePanel, null );
    this.rangePanel.add( yRangePanel, null );
    this.operatePanel.add( zRangePanel, BorderLayout.EAST );
  }

  /**
   * Passes the stored sampling time, not a freshly read one. Only receiveInfo and initialize pick
   * up a changed parameter.
   */
  public void updateDatumSet( VariableSet aVariableSet ) {
    this.theVariableSet = aVariableSet;
    this.graph.setSamplingTime( this.samplingTime );
    this.graph.setRecord( this.theVariableSet );
  }

  public void receiveInfo( String timeStamp, VariableSet aVariableSet) {
    this.theVariableSet = aVariableSet;
    this.theModel = this.theFrame.getCurrentModel();
    this.theParameterSet = this.theModel.getParameterSet();
    // The sampling time is re-read on every call, so a changed parameter reaches the drawer before
    // this sample is recorded.
    this.samplingTime = (float) this.theParameterSet.getValues()[theModel.samplingTime];

    this.graph.setSamplingTime(samplingTime);
    graph.updateRecord( timeStamp, this.theVariableSet );
  }

  public void clearGraph() {
    graph.clearGraph();
  }

  public float getMaxClock() {
    // Multiplies the drawer's maximum x by the drawer's own sampling time. For example, 200 × 0.5
    // gives 100.0.
    return this.graph.getXMax() * this.graph.samplingTime ;
  }

  public String getXMinParam() {
    return this.xMinTextField.getText().trim();
  }

  public void setXMinParam( String aMin ) {
    this.xMinTextField.setText( aMin.trim() );
    // The field is updated before parsing, so a non-numeric string stays in the field and the
    // parse then throws NumberFormatException to the caller.
    this.graph.setXMin( Float.parseFloat( aMin.trim() ) );
  }

  public String getXMaxParam() {
    return this.xMaxTextField.getText().trim();
  }

  public void setXMaxParam( String aMax ) {
    this.xMaxTextField.setText( aMax.trim() );
    this.xMaxTextField.repaint();
    this.graph.setXMax( Float.parseFloat(aMax.trim()));
  }

  public String getYMinParam() {
    return this.yMinTextField.getText().trim();
  }

  public void setYMinParam( String aMin ) {
    this.yMinTextField.setText( aMin.trim() );
    this.graph.setYMin( Float.parseFloat( aMin.trim() ) );
  }

  public String getYMaxParam() {
    return this.yMaxTextField.getText().trim();
  }

  public void setYMaxParam( String aMax ) {
    this.yMaxTextField.setText( aMax.trim() );
    this.graph.setYMax( Float.parseFloat(aMax.trim()));
  }

  public float getClock() {
    // Elapsed clock time is the drawer's current sample index times the sampling time. For
    // example, index 40 at 0.25 gives 10.0.
    return ( graph.index * this.samplingTime );
  }

  public void exposeViewer( Rectangle aRectangle, ViewerParameters aParam) {
    final int id = -1; // indicates the id positioin in theParam.
    // With id set to -1, the warning appears only when the parameter count is -1 or less.
    if ( aParam.getParameterNumber() <= id ) {
      new OK_Dialog(new JFrame(), "*** WARNING *** Message",
                      "GraphViewer.exposeViewer()\nNumber of parameters saved are to short.");
    }
  }

  public void wrapup() {
  }

  public String[] getRecordTable() {
    // One header row plus one row per recorded sample, each ending in a newline. With an index of
    // 3, the table has 4 entries.
    String[] recordTable = new String [ graph.index + 1];
    // Print header
    int maxData = this.theVariableSet.getNumberOfDatum();
    // The header starts with Data and lists each variable name in set order, separated by commas.
    StringBuilder nameBuffer = new StringBuilder("Data");
    for (int j=0; j < maxData; j++) {
      Variable aVariable = this.theVariableSet.getVariable(j);
      nameBuffer.append( "," ).append(aVariable.getName());
    }
    recordTable[0] = nameBuffer.toString() + "\n";


    // print values
    for (int i = 0; i < graph.index; i++) {
      // Each row starts with its sample number, then reads the record by variable and then by
      // sample. The record therefore needs a row per variable and at least index columns.
      StringBuilder valueBuffer = new StringBuilder( String.valueOf(i) );
      for (int j=0; j < maxData; j++) {
        float value = graph.record[j][i];

        valueBuffer.append( "," ).append( String.valueOf(value) );
      }
      recordTable[ i + 1 ] = valueBuffer.toString() + "\n";
    }

    return recordTable;
  }

  // the variables' draw flags, magnitudes and shifts take the scaling data.
  void setScalingData( ArrayList<ScalingData> aScalingVector ) {
    // Each ScalingData index is used as a position in the variable set. The rows built in
    // propertyButton_actionPerformed carry variable IDs, so each ID must equal its position.
    for ( ScalingData aScalingData : aScalingVector ) {
      Variable aVariable = this.theVariableSet.getVariable( aScalingData.index );
      aVariable.setDrawGraph( aScalingData.drawFlag );
      aVariable.setMagnitude( (float) aScalingData.magnitude );
      aVariable.setGraphShift( (float) aScalingData.shift );
    }
    // The drawer and the variable panel are refreshed once, after all the variables have been
    // updated.
    this.graph.setRecord( this.theVariableSet );
    this.theFrame.theVariablePanel.setDatumBoxes( this.theVariableSet );
  }

  ////////////////////////////////////////////////
  //             Action Performed               //
  ////////////////////////////////////////////////
  void setButton_actionPerformed(ActionEvent e) {
    // The fields are applied in the order x min, x max, y min, y max. If one fails to parse, those
    // before it are already set, the rest stay unchanged, and a warning dialog is shown.
    try {
      graph.setXMin( Float.parseFloat( this.xMinTextField.getText().trim() ) );
      graph.setXMax( Float.parseFloat( this.xMaxTextField.getText().trim() ) );
      graph.setYMin( Float.parseFloat( this.yMinTextField.getText().trim() ) );
      graph.setYMax( Float.parseFloat( this.yMaxTextField.getText().trim() ) );
    }
    catch ( NumberFormatException nfe ) {
      new OK_Dialog(new JFrame(), "*** WARNING *** Message",
                      "GraphViewer.setButton_actionPerformed()\nNumber Format Exception.");
    }
  }

  // opens the graph property dialog for the current variables: SET and OK apply, CANCEL puts back.
  void propertyButton_actionPerformed(ActionEvent e) {
    // Builds one row per variable, in set order, holding its current flag, name, magnitude, shift
    // and comment.
    ArrayList<ScalingData> aScalingVector = new ArrayList<ScalingData>();
    for (int j = 0; j < this.theVariableSet.getNumberOfDatum(); j++) {
      Variable aVariable = this.theVariableSet.getVariable(j);
      aScalingVector.add( new ScalingData( aVariable.getID(), aVariable.isDrawGraph(), aVariable.getName(),
          aVariable.getMagnitude(), aVariable.getGraphShift(), aVariable.getComment() ) );
    }
    // The anonymous subclass makes SET and Enter also push the edited values into the variables,
    // so the plot updates while the dialog is still open.
    GraphPropertyDialog aDialog = new GraphPropertyDialog( theFrame, graph, "Graph Property", true, aScalingVector ) {
      @Override
      void restoreData() {
        super.restoreData();
        setScalingData( aScalingVector );
      }
    };
    // The dialog is modal, so this call blocks until it closes.
    aDialog.setVisible( true );
    // Runs after any close. After OK it applies the edits. After CANCEL or a window close it
    // reapplies the restored original values.
    setScalingData( aScalingVector );
  }
  
}
