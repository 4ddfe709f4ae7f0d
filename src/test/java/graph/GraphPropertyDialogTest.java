/*
 * Checks the graph property dialog reached through a GraphViewer's property button. Unchecking a
 * trace's draw box and pressing OK hides that trace in three places: the variable, the graph
 * drawer and the variable panel's DatumBox. SET applies a typed magnitude to all three. CANCEL
 * after Draw All returns them to the state they had when that dialog opened.
 */
package graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static velnevex.SwingTestSupport.*;

import data.Variable;

import org.junit.jupiter.api.Test;

import velnevex.MainFrame;

import view.DatumBox;

class GraphPropertyDialogTest {

  static GraphPropertyDialog open(GraphViewer aViewer) throws Exception {
    // The click is queued with later because the modal dialog would block a waiting call until it
    // closes. dialog then polls until the window is showing.
    later(() -> aViewer.propertyButton.doClick());
    return (GraphPropertyDialog) dialog("Graph Property");
  }

  /** Edits and presses the dialog's buttons, then waits for what the button's action left to do. */
  static void press(Runnable edits) throws Exception {
    onEdt(edits);
    // The empty task runs only after everything the edits queued on the event thread has run.
    onEdt(() -> { });
  }

  @Test
  void propertyDialogShowsHidesAndScalesTracesAndCancelPutsThemBack() throws Exception {
    MainFrame aFrame = newMainFrame();
    GraphViewer aViewer = aFrame.theGraphViewer;
    // The last variable of the current model is the one named Speed, which the next assertion
    // confirms.
    int speed = aViewer.theVariableSet.getNumberOfDatum() - 1;
    Variable aVariable = aViewer.theVariableSet.getVariable(speed);
    DatumBox aBox = findAll(aFrame.theVariablePanel, DatumBox.class).get(speed);

    GraphPropertyDialog aDialog = open(aViewer);
    assertEquals(aViewer.theVariableSet.getNumberOfDatum(), aDialog.scalingForms.length);
    assertEquals("Speed", aDialog.scalingForms[speed].getDataName());
    press(() -> {
      aDialog.scalingForms[speed].jDrawCheckBox.doClick();
      aDialog.jOkButton.doClick();
    });
    assertFalse(aDialog.isShowing());
    assertFalse(aVariable.isDrawGraph());
    assertFalse(aViewer.graph.drawGraph[speed]);
    assertFalse(aBox.isDrawFlag());

    GraphPropertyDialog another = open(aViewer);
    press(() -> {
      another.scalingForms[speed].jMagnitudeTextField.setText("2.5");
      another.jSetButton.doClick();
    });
    assertEquals(2.5f, aVariable.getMagnitude());
    assertEquals(2.5f, aViewer.graph.magnitude[speed]);
    assertEquals(2.5f, aBox.getGraphMagnitude());
    press(() -> {
      another.jDrawAllButton.doClick();
      another.jCancelButton.doClick();
    });
    assertFalse(another.isShowing());
    assertEquals(1.0f, aVariable.getMagnitude());
    assertFalse(aViewer.graph.drawGraph[speed]);
    assertEquals(1.0f, aBox.getGraphMagnitude());
  }
}
