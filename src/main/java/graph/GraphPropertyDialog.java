/*
 * Dialog for editing a list of ScalingData rows (show flag, name, magnitude, shift and comment);
 * it writes the edits into the caller's own list objects. The constructor deep-copies the list as
 * a snapshot, jbInit builds the tabs and buttons, and setProperty adds one ScalingDataForms row
 * per entry. SET, or Enter in a row, copies the form values back through restoreProperty and
 * repaints the graph. OK copies them back and disposes, while CANCEL or closing the window copies
 * the snapshot back into the same objects, repaints and disposes. The caller keeps its list
 * reference, so it sees whatever values remain once the dialog closes.
 */
package graph;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

// this Dialog handles the display properties

public class GraphPropertyDialog extends JDialog {

  // Transfer data block
  ArrayList<ScalingData> scalingVector;
  /**
   * Deep copy taken in the constructor. cancel reads it by position, so it must keep the size and
   * order of scalingVector. It stays null if the copy throws.
   */
  ArrayList<ScalingData> scalingVectorSave; // for restoration
  Frame parentFrame;
  GraphDrawer theGraph;
  /**
   * One row form per scalingVector entry, in the same order. setProperty fills it and
   * restoreProperty reads it back.
   */
  ScalingDataForms[] scalingForms;

  static final boolean DRAW = true;
  static final boolean HIDE = false;

  // data
  static int numOfData = 16;

  /**
   * One shared key listener, added to each row's check box and to its magnitude and shift fields,
   * so typing Enter in any of them applies the edits.
   */
  GraphPropertyDialog_this_keyAdapter this_keyAdapter = new GraphPropertyDialog_this_keyAdapter(this);

  // AWT components
  JPanel contentPane;
  BorderLayout contentPaneBorderLayout = new BorderLayout();
  JPanel jGraphPropertyPanel = new JPanel();
  BorderLayout jGraphPropertyBorderLayout = new BorderLayout();

  // <JTabbedPane>
  JTabbedPane jSettingTabbedPane = new JTabbedPane();

  // <Panel1> Scaling
  JPanel jScalingPanel = new JPanel();
  BorderLayout jScalingPanelBorderLayout = new BorderLayout();
  JPanel jScalingTitlePanel = new JPanel();
  FlowLayout scalingTitleFlowLayout = new FlowLayout();
  JLabel jScalingIdLabel = new JLabel();
  JLabel jChoiceLabel = new JLabel();
  JLabel jDataNameLabel = new JLabel();
  JLabel jMagnitudeLabel = new JLabel();
  JLabel jShiftLabel = new JLabel();
  JLabel jCommentLabel = new JLabel();
  JScrollPane jScalingScrollPane = new JScrollPane();
  Box scalingBox;

  // <Panel2> Misc
  JPanel jMiscSettingPanel = new JPanel();
  BorderLayout jMiscSettingPanelBorderLayout = new BorderLayout();
  JPanel jMiscTitlePanel = new JPanel();
  JScrollPane jMiscSettingScrollPane = new JScrollPane();
  Box miscSettingBox;

  // </JTabbedPane>

  // <BUTTON PANEL>
  JPanel jOperatePanel = new JPanel();
  BorderLayout operatePanelBorderLayout = new BorderLayout();
  JPanel jDrawControlPanel = new JPanel();
  JButton jDrawAllButton = new JButton();
  JButton jDrawClearButton = new JButton();
  JPanel jSetControlPanel = new JPanel();
  JButton jSetButton = new JButton();
  JButton jOkButton = new JButton();
  JButton jCancelButton = new JButton();
  // </BUTTON PANEL>

  //Construct the frame
  public GraphPropertyDialog(Frame owner, GraphDrawer graph, String title, boolean modal,
                             ArrayList<ScalingData> aScalingVector) {
    super(owner, title, modal);
    // setup value
    parentFrame = owner;
    theGraph = graph;
    scalingVector = aScalingVector;
    //////////////////////////////////////////////////
    // save all scalingVector's values
    try{
        // The snapshot is taken before any editing, so CANCEL can restore the values even after
        // SET has written into the shared objects. A failed copy only prints a message.
        scalingVectorSave = (ArrayList<ScalingData>) DeepCopier.deepCopy( aScalingVector );
    }
    catch( Exception e )
    {System.out.println("##### DeepCopier ERROR ######");}
    //////////////////////////////////////////////////
    // event
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // default setting on close
    try {
      // An exception from jbInit or pack only prints a message and leaves the dialog partly built.
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      // create window component
      jbInit();
      pack();
    }
    catch (Exception exception) {
      System.out.println("##### Default Close Operation ERROR ######");
    }
    // set size
    Rectangle aRect = this.getBounds();
    // This fixed size replaces the packed size. Only the location chosen in jbInit is kept from
    // the bounds.
    aRect.width = 590;
    aRect.height = 280;
    this.setBounds( aRect ) ;
  }

  //Component initialization
  private void jbInit() throws Exception  {
    // appear pointed location
    Point framePoint = parentFrame.getLocation();
    // Places the dialog 25 pixels right of and 25 pixels below the owner's top-left corner.
    framePoint.translate(25,25);
    setLocation(framePoint);
    // decide buttons action
    GraphPropertyDialog_button_actionAdapter button_actionAdapter = new GraphPropertyDialog_button_actionAdapter(this);
    // whole panel
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(contentPaneBorderLayout);
    jGraphPropertyPanel.setLayout(jGraphPropertyBorderLayout);

    // Scaling Panel
    jScalingPanel.setLayout(jScalingPanelBorderLayout);
    scalingTitleFlowLayout.setAlignment(FlowLayout.LEFT);
    scalingTitleFlowLayout.setHgap(1);
    jScalingTitlePanel.setLayout(scalingTitleFlowLayout);
    // Fixed preferred widths give the header labels their column spacing.
    jScalingIdLabel.setPreferredSize(new Dimension(25,15));
    jScalingIdLabel.setHorizontalAlignment(SwingConstants.CENTER);
    jChoiceLabel.setPreferredSize(new Dimension(40,15));
    jDataNameLabel.setPreferredSize(new Dimension(150,15));
    jMagnitudeLabel.setPreferredSize(new Dimension(100,15));
    jShiftLabel.setPreferredSize(new Dimension(100,15));
    jCommentLabel.setPreferredSize(new Dimension(150,15));
    jScalingIdLabel.setText("ID");
    jChoiceLabel.setText("Show");
    jDataNameLabel.setText("Data Name");
    jMagnitudeLabel.setText("Magnitude");
    jShiftLabel.setText("Shift");
    jCommentLabel.setText("Comment");
    jScalingTitlePanel.add(jScalingIdLabel, null);
    jScalingTitlePanel.add(jChoiceLabel, null);
    jScalingTitlePanel.add(jDataNameLabel, null);
    jScalingTitlePanel.add(jMagnitudeLabel, null);
    jScalingTitlePanel.add(jShiftLabel, null);
    jScalingTitlePanel.add(jCommentLabel, null);
    // scalingBox must exist before setProperty, called below, adds the row forms to it.
    scalingBox = Box.createVerticalBox();
    // </Scaling Panel>

    // Misc Panel
    miscSettingBox = Box.createVerticalBox();
    // </Misc Panel>

    this.setProperty();

    // Scaling Panel
    jScalingPanel.add(jScalingTitlePanel, BorderLayout.NORTH);
    jScalingPanel.add(jScalingScrollPane, BorderLayout.CENTER);
    // The rows sit in a vertical box inside the scroll pane, so a long list scrolls under the
    // fixed header.
    jScalingScrollPane.getViewport().add(scalingBox, null);
    jSettingTabbedPane.add(jScalingPanel, "Scaling Data");
    // </Scaling Panel>

    // Misc Panel
    jMiscSettingPanel.add(jMiscTitlePanel, BorderLayout.NORTH);
    jMiscSettingPanel.add(jMiscSettingScrollPane, BorderLayout.CENTER);
    jMiscSettingScrollPane.getViewport().add(miscSettingBox, null);
    jSettingTabbedPane.add(jMiscSettingPanel, "Misc Data");
    // </Misc Panel>

    jGraphPropertyPanel.add(jSettingTabbedPane, BorderLayout.CENTER);

    // <control buttons>
    jOperatePanel.setLayout(operatePanelBorderLayout);
    jDrawAllButton.setText("Show All");
    // One adapter serves all five buttons. button_actionPerformed tells them apart by the event
    // source.
    jDrawAllButton.addActionListener(button_actionAdapter);
    jDrawClearButton.setText("Clear All");
    jDrawClearButton.addActionListener(button_actionAdapter);
    jDrawControlPanel.add(jDrawAllButton, null);
    jDrawControlPanel.add(jDrawClearButton, null);
    jOperatePanel.add(jDrawControlPanel, BorderLayout.WEST);
    jOkButton.setText("OK");
    jOkButton.addActionListener(button_actionAdapter);
    jSetButton.setText("SET");
    jSetButton.addActionListener(button_actionAdapter);
    jCancelButton.setText("CANCEL");
    jCancelButton.addActionListener(button_actionAdapter);
    jSetControlPanel.add(jOkButton, null);
    jSetControlPanel.add(jSetButton, null);
    jSetControlPanel.add(jCancelButton, null);
    jOperatePanel.add(jSetControlPanel, BorderLayout.EAST);
    // </control buttons>

    jGraphPropertyPanel.add(jOperatePanel, BorderLayout.SOUTH);
    contentPane.add(jGraphPropertyPanel);
   }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Closing the window takes the CANCEL path, so the snapshot is restored before disposal.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      // Let's use the same way when pressed Cancel button
      cancel();
    }
    super.processWindowEvent(e);
  }

  // properties load to display
  void setProperty() {
    // Called once from jbInit. The form array length equals the list size, so an empty list gives
    // an empty array and an empty box.
    int numOfProps = scalingVector.size();
    this.scalingForms = new ScalingDataForms[numOfProps];

    for (int i = 0; i < numOfProps; i++){
      ScalingData aScalingData = scalingVector.get(i);
      this.scalingForms[i] = new ScalingDataForms();
      this.scalingForms[i].setIndex(aScalingData.index);
      this.scalingForms[i].setDrawCheckBox(aScalingData.drawFlag);
      this.scalingForms[i].setDataName(aScalingData.name);
      this.scalingForms[i].setMagnitude(aScalingData.magnitude);
      this.scalingForms[i].setShift(aScalingData.shift);
      this.scalingForms[i].setComment(aScalingData.comment);
      this.scalingBox.add( this.scalingForms[i] );

      this.scalingForms[i].jDrawCheckBox.addKeyListener(this_keyAdapter);
      this.scalingForms[i].jMagnitudeTextField.addKeyListener(this_keyAdapter);
      this.scalingForms[i].jShiftTextField.addKeyListener(this_keyAdapter);

    }
  }

  boolean restoreProperty() {
    int numOfProps = scalingVector.size();

    // Returns false and writes nothing when the forms were never built or the list size has
    // changed since then. Otherwise every field of every entry, including index and name, is
    // overwritten from its row.
    if ( this.scalingForms == null ) return false;
    if ( this.scalingForms.length != numOfProps ) return false;
    // read from display

    for (int i = 0; i < numOfProps; i++){
      ScalingData aScalingData = scalingVector.get(i);
        aScalingData.index = this.scalingForms[i].getIndex();
        aScalingData.drawFlag = this.scalingForms[i].getDrawCheckBox();
        aScalingData.name = this.scalingForms[i].getDataName();
        aScalingData.magnitude = this.scalingForms[i].getDoubleMagnitude();
        aScalingData.shift = this.scalingForms[i].getDoubleShift();
        aScalingData.comment = this.scalingForms[i].getComment();
    }
    return true;
  }

  /**
   * OK path. It copies the values into the shared objects and disposes without repainting.
   */
  void restoreAndQuit() {
    this.restoreProperty();
    this.closeDialog();
  }

  /**
   * SET and Enter path. It applies the edits and repaints while the dialog stays open. The
   * subclass in GraphViewer also pushes the values into its variables here.
   */
  void restoreData() {
    this.restoreProperty();
    theGraph.repaint();
  }

  /**
   * Fields are copied back into the existing objects rather than replacing them, because the
   * caller still holds those objects. Entries are matched by position in the snapshot.
   */
  void cancel() {
    // resore values !!!
    for( int i = 0; i < this.scalingVector.size(); i++) {
      ScalingData data = this.scalingVector.get(i);
      ScalingData dataSave = this.scalingVectorSave.get(i);
      data.index = dataSave.index;
      data.drawFlag = dataSave.drawFlag;
      data.name = dataSave.name;
      data.magnitude = dataSave.magnitude;
      data.shift = dataSave.shift;
      data.comment = dataSave.comment;
    }
    //////////////////////////////////////////////////
    theGraph.repaint();
    this.closeDialog();
  }

  void closeDialog() {
    this.dispose();
  }

  /**
   * Only ticks the check boxes. Nothing reaches scalingVector until SET, OK or Enter.
   */
  public void setAllCheckbox() {
    if ( numOfData > 0 ) {
      for ( ScalingDataForms scalingForm : this.scalingForms) {
        if (scalingForm != null)
          scalingForm.setDrawCheckBox(true);
      }
    }
  }

  /**
   * Only clears the check boxes. As with setAllCheckbox, the data changes only when the edits are
   * applied.
   */
  void resetAllCheckbox() {
    if ( numOfData > 0 ) {
      for ( ScalingDataForms scalingForm :  this.scalingForms) {
        if (scalingForm != null)
          scalingForm.setDrawCheckBox(false);
      }
    }
  }

  /**
   * Compares the source with each button in turn. The OK test stands apart from the else-if chain,
   * but since OK is not the SET button, only one action runs per click.
   */
  void button_actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if ( source.equals(this.jOkButton)) {
      restoreAndQuit();
    }
    if ( source.equals(this.jSetButton) ) {
      restoreData();
    }
    else if ( source.equals(this.jCancelButton)) {
      this.cancel();
    }
    // push draw all button
    else if ( source.equals(this.jDrawAllButton )) {
      this.setAllCheckbox();
    }
    // push draw clear button
    else if ( source.equals(this.jDrawClearButton)) {
      this.resetAllCheckbox();
    }
  }

  // if enter key was pushed, redraw graph
  public void this_keyTyped(KeyEvent e) {
    // Only the Enter character applies the edits. Other typed keys just edit the field.
    if (e.getKeyChar() == '\n') {
      this.restoreData();
    }
  }

}
