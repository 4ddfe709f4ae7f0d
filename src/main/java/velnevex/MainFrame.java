/*
 * Builds one simulator window around a root ControlModel, which creates every control model and
 * keeps the index of the selected one. The selected model fills the parameter and variable panels
 * and draws into the graph viewer, and a Controller, created last, runs it from the control
 * buttons. Choosing another model in the selector rebuilds both panels, stops the run and points
 * the graph at that model's variables. Menu items hand their work to Utility and VelneVex, which
 * open, export and close frames.
 */
package velnevex;

import graph.GraphViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import model.ControlModel;

import view.ControlPanel;
import view.DatumPanel;
import view.ParameterPanel;
import view.VariableFrame;
import view.VariablePanel;

/**
 * The main window: a model selector, the control panel, the parameter panel,
 * the variable panel and the graph of one simulation.
 */
public class MainFrame extends JFrame {
//+++++++++++++++++++++++++ Class and Instance Variables ++++++++++++++++++++++++++++++
  public static Image titleImage = new ImageIcon(MainFrame.class.getResource("/images/title.png")).getImage();
  public static Image pictureImage = new ImageIcon(MainFrame.class.getResource("/images/picture.png")).getImage();
  /**
   * These images are static, so they are loaded once and shared by every MainFrame; icon16Image
   * becomes the window icon in initComponents.
   */
  public static Image icon16Image = new ImageIcon(MainFrame.class.getResource("/images/icon16.png")).getImage();

  /**
   * Holds all control models and the selected index that getCurrentModel, setModelComboBox and the
   * selector's handler read and write.
   */
  private final ControlModel theMainControlModel;
  public DatumPanel theParameterPanel;
  /**
   * Can be replaced through setVariablePanel when the variable panel comes back from its own
   * window.
   */
  public DatumPanel theVariablePanel;
  public GraphViewer theGraphViewer;
  /**
   * Stays null until the end of the constructor, so nothing that runs inside initComponents may
   * use it.
   */
  public Controller theController;
  ControlPanel theControlPanel;
  JComboBox<String> jModelComboBox;
  JPanel jContentPanel;
  JPanel jDatumPanel;
  JMenuBar jMainMenuBar;
  JMenu jFileMenu;
  JMenuItem jOpenMenuItem;
  JMenuItem jExportMenuItem;
  JMenuItem jNewWindowMenuItem;
  JMenuItem jCloseMenuItem;
  JMenuItem jExitMenuItem;
  JMenu jViewMenu;
  JMenuItem jVariablesWindowMenuItem;

//++++++++++++++++++++++ MainFrame ++++++++++++++++++++++++++++++++++++++
  public MainFrame(){
    theMainControlModel = new ControlModel();
    theMainControlModel.setMainFrame(this);
    String[] modelNames = theMainControlModel.createAllControlModels();
    // Model 0 is set up and selected before initComponents, because initComponents reads
    // getCurrentModel to fill the panels and the graph.
    theMainControlModel.getControlModel(0).initializeControlModel();
    theMainControlModel.setSelectedControlModelIndex(0);
    initComponents(modelNames);
    // Built after initComponents because it needs theGraphViewer, which only exists from then on.
    theController = new Controller(this, theGraphViewer);
  }

  private void initComponents(String[] modelNames){
    setTitle("VelneVex - DSS : Digital Servo Simulator");
    setIconImage(icon16Image);
    // Closing the window does nothing by itself; it goes through formWindowClosing to
    // VelneVex.closeFrame, the same path as the Close menu item.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent evt) {
        formWindowClosing(evt);
      }
    });
    ControlModel aControlModel = getCurrentModel();

    // Selector positions match control model indices, since the names come from
    // createAllControlModels and a chosen index goes straight to getControlModel.
    jModelComboBox = new JComboBox<String>(modelNames);
    jModelComboBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        modelComboBoxActionPerformed(evt);
      }
    });
    theControlPanel = new ControlPanel();
    theControlPanel.addControlButtonAdapter(this);
    theParameterPanel = new ParameterPanel(this);
    theParameterPanel.addDatumBoxes(aControlModel.getParameterSet());
    theVariablePanel = new VariablePanel(this);
    theVariablePanel.addDatumBoxes(aControlModel.getVariableSet());
    theGraphViewer = new GraphViewer(this);
    // The model gets the viewer before updateGraph so that it has a graph to draw into.
    aControlModel.setGraphViewer(theGraphViewer);
    aControlModel.updateGraph();

    jOpenMenuItem = new JMenuItem("Open...");
    jOpenMenuItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        openMenuItemActionPerformed(evt);
      }
    });
    jExportMenuItem = new JMenuItem("Export...");
    jExportMenuItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        exportMenuItemActionPerformed(evt);
      }
    });
    jNewWindowMenuItem = new JMenuItem("New Window");
    jNewWindowMenuItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        newWindowMenuItemActionPerformed(evt);
      }
    });
    jCloseMenuItem = new JMenuItem("Close");
    jCloseMenuItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        closeMenuItemActionPerformed(evt);
      }
    });
    jExitMenuItem = new JMenuItem("Exit");
    jExitMenuItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        exitMenuItemActionPerformed(evt);
      }
    });
    jVariablesWindowMenuItem = new JMenuItem("Variables Window");
    jVariablesWindowMenuItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        variablesWindowMenuItemActionPerformed(evt);
      }
    });
    jFileMenu = new JMenu("File");
    jFileMenu.add(jOpenMenuItem);
    jFileMenu.add(jExportMenuItem);
    jFileMenu.addSeparator();
    jFileMenu.add(jNewWindowMenuItem);
    jFileMenu.add(jCloseMenuItem);
    jFileMenu.add(jExitMenuItem);
    jViewMenu = new JMenu("View");
    jViewMenu.add(jVariablesWindowMenuItem);
    jMainMenuBar = new JMenuBar();
    jMainMenuBar.add(jFileMenu);
    jMainMenuBar.add(jViewMenu);
    setJMenuBar(jMainMenuBar);

    JPanel jOperationPanel = new JPanel(new BorderLayout(5, 0));
    jOperationPanel.add(jModelComboBox, BorderLayout.WEST);
    jOperationPanel.add(theControlPanel, BorderLayout.CENTER);
    // Two equal rows: parameter boxes on top, variable boxes below.
    jDatumPanel = new JPanel(new GridLayout(2, 1));
    jDatumPanel.add(theParameterPanel);
    jDatumPanel.add(theVariablePanel);
    jContentPanel = new JPanel(new BorderLayout());
    jContentPanel.add(jOperationPanel, BorderLayout.NORTH);
    jContentPanel.add(jDatumPanel, BorderLayout.WEST);
    jContentPanel.add(theGraphViewer, BorderLayout.CENTER);
    setContentPane(jContentPanel);
    // A fixed size is set instead of pack.
    setSize(1400, 800);
  }

//++++++++++++++++++++ Control Model ++++++++++++++++++++++++++++++++++
  public ControlModel getMainControlModel(){ return theMainControlModel; }

  public ControlModel getCurrentModel(){
    return theMainControlModel.getSelectedControlModel();
  }

  /**
   * shows a model in the selector for its caller (Utility.openProperty), which selects
   * and sets up the model itself: the selector's handler then finds it selected already.
   */
  public void setModelComboBox(int index){
    // The index is stored before the selector changes, so its handler sees equal indices and
    // returns; in the other order it would run the full switch.
    theMainControlModel.setSelectedControlModelIndex(index);
    jModelComboBox.setSelectedIndex(index);
  }

  /**
   * For example, picking item 2 while 0 is selected: 2 differs from 0, model 2 is set up if this
   * is its first use, becomes selected, and the panels and graph are rebuilt for it. Re-picking
   * the selected item returns at once.
   */
  private void modelComboBoxActionPerformed(ActionEvent evt){
    int index = jModelComboBox.getSelectedIndex();
    if ( index == theMainControlModel.getSelectedControlModelIndex() ) return;
    ControlModel aControlModel = theMainControlModel.getControlModel(index);
    // Models other than 0 are set up only the first time they are chosen; later visits reuse their
    // state.
    if ( !aControlModel.isInitialized() ){
      aControlModel.initializeControlModel();
    }
    theMainControlModel.setSelectedControlModelIndex(index);

    // The old model's boxes are removed before the new ones go in, so none are left behind;
    // validate then lays out the changed panels.
    theParameterPanel.removeAllDatumBoxes();
    theParameterPanel.addDatumBoxes(aControlModel.getParameterSet());
    theVariablePanel.removeAllDatumBoxes();
    theVariablePanel.addDatumBoxes(aControlModel.getVariableSet());
    theParameterPanel.validate();
    theVariablePanel.validate();

    // The run is stopped before the graph gets the new model's variable set, then reset and
    // cleared, so the new model starts from an empty graph.
    theController.stop();
    theGraphViewer.updateDatumSet(aControlModel.getVariableSet());
    aControlModel.setGraphViewer(theGraphViewer);
    aControlModel.updateGraph();
    theController.reset();
    theGraphViewer.clearGraph();
  }

//++++++++++++++++++++ Controller and Graph ++++++++++++++++++++++++++++++++++
  public void enableOperation(boolean flag){
    // false locks the model selector; nothing else in the frame is changed here.
    jModelComboBox.setEnabled(flag);
  }

  public void setControlLamp(Color lampColor){
    theControlPanel.setLampColor(lampColor);
  }

  /**
   * makes the graph take the new sampling time, keeping its time range.
   */
  public void updateGraphData(){
    // Each range value is read back after initialize and updateDatumSet and set again, so the
    // value the viewer holds at that point is applied to the new sampling.
    theGraphViewer.initialize();
    theGraphViewer.updateDatumSet(getCurrentModel().getVariableSet());
    theGraphViewer.setXMinParam(theGraphViewer.getXMinParam());
    theGraphViewer.setXMaxParam(theGraphViewer.getXMaxParam());
  }

  /**
   * Puts the returned panel back into the grid and re-enables the menu item, so the panel can be
   * moved out again.
   */
  public void setVariablePanel(DatumPanel aVariablePanel){
    theVariablePanel = aVariablePanel;
    jDatumPanel.add(theVariablePanel);
    jDatumPanel.validate();
    jDatumPanel.repaint();
    jVariablesWindowMenuItem.setEnabled(true);
  }

//++++++++++++++++++++ Menu Items ++++++++++++++++++++++++++++++++++
  private void openMenuItemActionPerformed(ActionEvent evt){
    Utility.openProperty(this);
  }

  private void exportMenuItemActionPerformed(ActionEvent evt){
    Utility.exportProperty(this);
  }

  /**
   * Each new window has its own root ControlModel, so models and runs are not shared between
   * windows.
   */
  private void newWindowMenuItemActionPerformed(ActionEvent evt){
    VelneVex.createMainFrame();
  }

  private void closeMenuItemActionPerformed(ActionEvent evt){
    VelneVex.closeFrame(this);
  }

  private void exitMenuItemActionPerformed(ActionEvent evt){
    // Closes every frame, not only this one.
    VelneVex.closeAllFrame();
  }

  private void formWindowClosing(WindowEvent evt){
    VelneVex.closeFrame(this);
  }

  /**
   * moves the variable panel into a window of its own; closing that window puts it back.
   */
  private void variablesWindowMenuItemActionPerformed(ActionEvent evt){
    // The current variable panel and the content panel are handed over; the menu item is then
    // disabled so only one such window exists until setVariablePanel re-enables it.
    VariableFrame aVariableFrame = new VariableFrame(this, jContentPanel, theVariablePanel);
    aVariableFrame.adjustBounds();
    aVariableFrame.setVisible(true);
    jVariablesWindowMenuItem.setEnabled(false);
    // Lays out and repaints the grid after the variable panel leaves it.
    jDatumPanel.validate();
    jDatumPanel.repaint();
  }

//++++++++++++++++++++ Control Buttons ++++++++++++++++++++++++++++++++++
  public void startButtonActionPerformed(ActionEvent evt){
    theController.execute();
  }

  public void stepButtonActionPerformed(ActionEvent evt){
    theController.step();
  }

  public void stopButtonActionPerformed(ActionEvent evt){
    theController.stop();
  }

  /**
   * After the reset, the variable boxes are reloaded from whichever model the selector last chose.
   */
  public void resetButtonActionPerformed(ActionEvent evt){
    theController.reset();
    theVariablePanel.setDatumBoxesValue(getCurrentModel().getVariableSet());
  }

  public void clearButtonActionPerformed(ActionEvent evt){
    // Only the plot is cleared; the controller and model state stay as they are.
    theGraphViewer.clearGraph();
  }
}
