/*
 * Exercises a main window end to end from the test thread. Each action runs on the event thread
 * through SwingTestSupport. The test then polls the model variables, the graph viewer's record
 * table and clock, the lamp color and the controller's run status until the controller thread has
 * caught up. The helpers find a DatumBox or a model variable by name, and take one step by waiting
 * until exactly one record row has been added and the run has stopped. The tests cover start-up,
 * model switching, START/STEP/STOP/RESET/CLEAR, parameter and variable editing, graph range input,
 * and drawing with many traces.
 */
package velnevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static velnevex.SwingTestSupport.*;

import data.Variable;
import data.VariableSet;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import graph.GraphDrawer;
import view.AboutVelneVex;
import view.DatumBox;
import view.DatumPanel;

class MainFrameTest {

  /**
   * The names are listed in combo box order, so an index given to setSelectedIndex below picks the
   * name at that position, for example 5 for Position Control.
   */
  static final String[] MODEL_NAMES = {"Open-loop Control", "Step-Speed Response", "Speed Control",
      "PID Compensation", "Interpolation", "Position Control", "Current Control", "Identification",
      "Adaptive Control"};

  /**
   * Returns the first box with a matching name, in depth-first component order, and throws if
   * there is none.
   */
  static DatumBox box(DatumPanel aPanel, String name) {
    for (DatumBox aBox : findAll(aPanel, DatumBox.class)) {
      if (name.equals(aBox.getDatumName())) return aBox;
    }
    throw new AssertionError("no box " + name);
  }

  /** the value, magnitude and shift fields of a box, in this order */
  static List<JTextField> fields(DatumBox aBox) {
    return findAll(aBox, JTextField.class);
  }

  static Variable variable(MainFrame aFrame, String name) {
    VariableSet aVariableSet = aFrame.getCurrentModel().getVariableSet();
    for (int i = 0; i < aVariableSet.getNumberOfDatum(); i++) {
      if (name.equals(aVariableSet.getVariable(i).getName())) return aVariableSet.getVariable(i);
    }
    throw new AssertionError("no variable " + name);
  }

  static void step(MainFrame aFrame) throws Exception {
    // The rows are counted before the click, so the wait ends only after this step's row is
    // recorded and the controller is idle. Without the status check, a following action could see
    // a run still in progress.
    int rows = aFrame.theGraphViewer.getRecordTable().length;
    click(aFrame, "STEP");
    waitFor(() -> aFrame.theGraphViewer.getRecordTable().length == rows + 1
        && !aFrame.theController.getRunStatus());
  }

  /** whether most of the graph on the screen shows its dark gray background */
  static boolean graphIsMostlyDarkGray(Robot aRobot, MainFrame aFrame) {
    GraphDrawer graph = findAll(aFrame.theGraphViewer, GraphDrawer.class).get(0);
    // Captures the drawer's area on the real screen, so the window must be showing and uncovered.
    BufferedImage shot = aRobot.createScreenCapture(new Rectangle(graph.getLocationOnScreen(), graph.getSize()));
    int dark = 0;
    for (int x = 0; x < shot.getWidth(); x++) {
      for (int y = 0; y < shot.getHeight(); y++) {
        if (shot.getRGB(x, y) == Color.DARK_GRAY.getRGB()) dark++;
      }
    }
    // The graph counts as mostly dark gray only when strictly more than half of the pixels match.
    // For example, a 400×300 capture of 120000 pixels needs at least 60001 dark gray pixels.
    return dark * 2 > shot.getWidth() * shot.getHeight();
  }

  @Test
  void startOpensMainWindowWithTheNineModelsAndTheAboutWindow() throws Exception {
    // Frames are counted before main runs, so the check holds even when earlier tests left frames
    // open.
    int before = VelneVex.getNumberOfFrames();
    VelneVex.main(new String[0]);
    assertEquals(before + 1, VelneVex.getNumberOfFrames());
    MainFrame aFrame = VelneVex.getMainFrame(before);
    assertTrue(aFrame.isShowing());
    assertEquals(MODEL_NAMES.length, aFrame.jModelComboBox.getItemCount());
    for (int i = 0; i < MODEL_NAMES.length; i++) {
      assertEquals(MODEL_NAMES[i], aFrame.jModelComboBox.getItemAt(i));
    }
    for (String text : new String[] {"START", "STEP", "STOP", "CLEAR", "RESET"}) {
      assertTrue(button(aFrame, text).isShowing());
    }
    assertTrue(aFrame.theGraphViewer.isShowing());
    assertEquals(aFrame.getCurrentModel().getVariableSet().getNumberOfDatum(),
        findAll(aFrame.theVariablePanel, DatumBox.class).size());

    AboutVelneVex about = null;
    // Every window is scanned, and the last showing AboutVelneVex found is kept.
    for (Window aWindow : Window.getWindows()) {
      if (aWindow instanceof AboutVelneVex && aWindow.isShowing()) about = (AboutVelneVex) aWindow;
    }
    AboutVelneVex shown = about;
    // A single synthetic click at (10, 10) is sent to the About window. Afterwards the window is
    // no longer displayable, meaning it has been disposed.
    onEdt(() -> shown.dispatchEvent(new MouseEvent(shown, MouseEvent.MOUSE_CLICKED,
        System.currentTimeMillis(), 0, 10, 10, 1, false)));
    assertFalse(shown.isDisplayable());
  }

  @Test
  void choosingAModelRefillsThePanelsAndResetsTheGraph() throws Exception {
    MainFrame aFrame = newMainFrame();
    step(aFrame);
    // invokeAndWait returns only after the combo box's selection handling has finished on the
    // event thread.
    onEdt(() -> aFrame.jModelComboBox.setSelectedIndex(5));
    assertEquals("Position Control", aFrame.getCurrentModel().getControlModelName());
    assertTrue(aFrame.getCurrentModel().isInitialized());
    VariableSet aVariableSet = aFrame.getCurrentModel().getVariableSet();
    List<DatumBox> boxes = findAll(aFrame.theVariablePanel, DatumBox.class);
    assertEquals(aVariableSet.getNumberOfDatum(), boxes.size());
    for (int i = 0; i < boxes.size(); i++) {
      assertEquals(aVariableSet.getVariable(i).getName(), boxes.get(i).getDatumName());
    }
    assertEquals(aFrame.getCurrentModel().getParameterSet().getNumberOfDatum(),
        findAll(aFrame.theParameterPanel, DatumBox.class).size());
    // The header row of the record table names the new model's variables, so PositionError shows
    // that the graph was rebuilt for Position Control.
    assertTrue(aFrame.theGraphViewer.getRecordTable()[0].contains("PositionError"));
    assertEquals(0f, aFrame.theGraphViewer.getClock());
  }

  @Test
  void startRunsUntilTheGraphRangeEnds() throws Exception {
    MainFrame aFrame = newMainFrame();
    // A short time range lets the run end by itself instead of through STOP.
    onEdt(() -> aFrame.theGraphViewer.setXMaxParam("0.05"));
    click(aFrame, "START");
    // The lamp turns green while running and light gray once stopped, and the model choice is
    // disabled in between.
    waitFor(() -> Color.GREEN.equals(lamp(aFrame).getForeground()));
    assertFalse(aFrame.jModelComboBox.isEnabled());
    waitFor(() -> !aFrame.theController.getRunStatus());
    assertEquals(Color.LIGHT_GRAY, lamp(aFrame).getForeground());
    assertTrue(aFrame.jModelComboBox.isEnabled());
    assertEquals(51, aFrame.theGraphViewer.getRecordTable().length);
    assertTrue(variable(aFrame, "Position").getValue() > 0.0);
    // The pattern requires "0." followed by zeros and then a nonzero digit, so the field shows a
    // small positive value rather than "0.0".
    assertTrue(fields(box(aFrame.theVariablePanel, "Position")).get(0).getText().matches("0\\.0*[1-9].*"));
  }

  @Test
  void stepMakesOneStepStopHaltsResetAndClearStartOver() throws Exception {
    MainFrame aFrame = newMainFrame();
    step(aFrame);
    assertEquals(2, aFrame.theGraphViewer.getRecordTable().length);
    // the first step draws the whole graph: background, grid, axes and legend
    Robot aRobot = new Robot();
    waitFor(() -> graphIsMostlyDarkGray(aRobot, aFrame));
    // A ratio of 2.0 means SpeedReference is 0.002 after the single step.
    assertEquals(2.0, variable(aFrame, "SpeedReference").getValue() / 0.001, 1e-9);

    click(aFrame, "START");
    waitFor(() -> aFrame.theGraphViewer.getClock() > 0.01f);
    click(aFrame, "STOP");
    waitFor(() -> !aFrame.theController.getRunStatus());
    float stopped = aFrame.theGraphViewer.getClock();
    // The clock is unchanged after 200 ms, which shows that no step ran after STOP.
    Thread.sleep(200);
    assertEquals(stopped, aFrame.theGraphViewer.getClock());
    assertEquals(Color.LIGHT_GRAY, lamp(aFrame).getForeground());

    click(aFrame, "RESET");
    // RESET while stopped needs no confirmation, and the lamp shows yellow again at once.
    assertEquals(Color.YELLOW, lamp(aFrame).getForeground());
    assertEquals(0.0, variable(aFrame, "Position").getValue());
    assertEquals("0.0", fields(box(aFrame.theVariablePanel, "Position")).get(0).getText());

    click(aFrame, "CLEAR");
    assertEquals(0f, aFrame.theGraphViewer.getClock());
  }

  @Test
  void resetWhileRunningAsksOkOrCancel() throws Exception {
    MainFrame aFrame = newMainFrame();
    click(aFrame, "START");
    waitFor(() -> aFrame.theController.getRunStatus());
    // RESET during a run opens a modal warning, so the click is queued with later instead of
    // waited on.
    later(() -> button(aFrame, "RESET").doClick());
    Dialog aDialog = dialog("*** WARNING *** Message");
    onEdt(() -> button(aDialog, "CANCEL").doClick());
    float running = aFrame.theGraphViewer.getClock();
    // CANCEL leaves the run going, which the clock moving past its reading confirms.
    waitFor(() -> aFrame.theGraphViewer.getClock() > running);

    later(() -> button(aFrame, "RESET").doClick());
    Dialog another = dialog("*** WARNING *** Message");
    // OK stops the run and resets the model, so the lamp returns to yellow and Position returns to
    // 0.
    onEdt(() -> button(another, "OK").doClick());
    waitFor(() -> Color.YELLOW.equals(lamp(aFrame).getForeground()));
    assertFalse(aFrame.theController.getRunStatus());
    assertEquals(0.0, variable(aFrame, "Position").getValue());
  }

  @Test
  void parameterTypedWithEnterIsUsedByTheNextSteps() throws Exception {
    MainFrame aFrame = newMainFrame();
    onEdt(() -> aFrame.jModelComboBox.setSelectedIndex(1));
    // typeEnter sends a KEY_TYPED newline to the field, which is what makes the typed value take
    // effect.
    typeEnter(fields(box(aFrame.theParameterPanel, "SpeedCommand")).get(0), "0.5");
    step(aFrame);
    assertEquals(0.5, variable(aFrame, "SpeedReference").getValue());

    // SamplingTime: the graph keeps its time range
    typeEnter(fields(box(aFrame.theParameterPanel, "SamplingTime")).get(0), "0.002");
    step(aFrame);
    assertEquals(0.4f, aFrame.theGraphViewer.getMaxClock(), 1e-6);
    assertEquals(0.004f, aFrame.theGraphViewer.getClock(), 1e-6);

    // a non-number with Enter keeps the value in force
    JTextField command = fields(box(aFrame.theParameterPanel, "SpeedCommand")).get(0);
    typeEnter(command, "0.3");
    typeEnter(command, "abc");
    step(aFrame);
    assertEquals(0.3, variable(aFrame, "SpeedReference").getValue());

    // SET takes all typed values, CANCEL puts the model's back
    JTextField gain = fields(box(aFrame.theParameterPanel, "ProportionalGain")).get(0);
    onEdt(() -> gain.setText("9.0"));
    click(aFrame.theParameterPanel, "CANCEL");
    // CANCEL replaces the typed 9.0 with the model's value of 1.0.
    assertEquals("1.0", gain.getText());
    onEdt(() -> gain.setText("3.0"));
    click(aFrame.theParameterPanel, "SET");
    step(aFrame);
    Variable error = variable(aFrame, "SpeedError");
    // After SET the force is the gain times the error; for example, an error of 0.1 gives a
    // ForceCommand of 0.3.
    assertEquals(3.0 * error.getValue(), variable(aFrame, "ForceCommand").getValue(), 1e-12);
  }

  @Test
  void variableEditsSetTheModelAndTheGraphTraces() throws Exception {
    MainFrame aFrame = newMainFrame();
    DatumBox speed = box(aFrame.theVariablePanel, "Speed");
    // Enter in the value field of a variable box writes straight into the model's variable.
    typeEnter(fields(speed).get(0), "0.25");
    assertEquals(0.25, variable(aFrame, "Speed").getValue());

    // The first check box of the box is the draw flag, and field 1 is the magnitude. SET applies
    // both together.
    onEdt(() -> findAll(speed, JCheckBox.class).get(0).doClick());
    onEdt(() -> fields(speed).get(1).setText("2.0"));
    click(aFrame.theVariablePanel, "SET");
    assertFalse(variable(aFrame, "Speed").isDrawGraph());
    assertEquals(2.0f, variable(aFrame, "Speed").getMagnitude());

    onEdt(() -> fields(speed).get(0).setText("9.0"));
    click(aFrame.theVariablePanel, "CANCEL");
    // CANCEL puts back the variable's current 0.25 in place of the typed 9.0.
    assertEquals("0.25", fields(speed).get(0).getText());

    // Label 1 of the box is its name label. Each click on it toggles the box's background, so two
    // clicks restore it.
    JLabel name = findAll(speed, JLabel.class).get(1);
    Color plain = speed.getBackground();
    MouseEvent aClick = new MouseEvent(name, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
    onEdt(() -> name.dispatchEvent(aClick));
    assertNotEquals(plain, speed.getBackground());
    onEdt(() -> name.dispatchEvent(aClick));
    assertEquals(plain, speed.getBackground());
  }

  @Test
  void graphRangeIsSetAndANonNumberShowsTheWarning() throws Exception {
    MainFrame aFrame = newMainFrame();
    // Text field 1 of the viewer is the one whose value sets the maximum clock. postActionEvent
    // triggers it as Enter would.
    JTextField xMax = findAll(aFrame.theGraphViewer, JTextField.class).get(1);
    onEdt(() -> {
      xMax.setText("1.0");
      xMax.postActionEvent();
    });
    assertEquals(1.0f, aFrame.theGraphViewer.getMaxClock(), 1e-6);

    onEdt(() -> xMax.setText("abc"));
    // SET with a non-number opens a modal warning. After OK, the maximum clock keeps its previous
    // 1.0.
    later(() -> button(aFrame.theGraphViewer, "SET").doClick());
    Dialog aDialog = dialog("*** WARNING *** Message");
    onEdt(() -> button(aDialog, "OK").doClick());
    assertFalse(aDialog.isShowing());
    assertEquals(1.0f, aFrame.theGraphViewer.getMaxClock(), 1e-6);

    // a Value range above the old one, then an empty one: the graph still draws
    List<JTextField> range = findAll(aFrame.theGraphViewer, JTextField.class);
    onEdt(() -> {
      range.get(1).setText("1.0");
      range.get(2).setText("2.0");
      range.get(3).setText("3.0");
      button(aFrame.theGraphViewer, "SET").doClick();
    });
    GraphDrawer graph = findAll(aFrame.theGraphViewer, GraphDrawer.class).get(0);
    assertEquals(3.0f, graph.getYMax());
    onEdt(() -> {
      range.get(3).setText("2.0");
      button(aFrame.theGraphViewer, "SET").doClick();
    });
    BufferedImage anImage = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    // Fields 2 and 3 now both hold 2.0. The preemptive timeout fails the test if painting with
    // that range does not finish within ten seconds.
    assertTimeoutPreemptively(Duration.ofSeconds(10), () -> onEdt(() -> graph.paint(anImage.getGraphics())));
  }

  @Test
  void graphDrawsAndClearsMoreVariablesThanItHasColors() throws Exception {
    VariableSet aVariableSet = new VariableSet();
    for (int i = 0; i < 25; i++) {
      // Twenty-five drawable variables are added, each with a magnitude of 1 and a shift of 0.
      aVariableSet.addVariable("v" + i, i, "", true, "Ramp", 1f, 0f);
    }
    GraphDrawer graph = new GraphDrawer(aVariableSet);
    graph.setSize(400, 300);
    // One record is added so that painting and clearing have data to work on.
    graph.updateRecord("00:00:00", aVariableSet);
    BufferedImage anImage = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    onEdt(() -> graph.paint(anImage.getGraphics()));
    onEdt(() -> graph.clearGraph());
  }
}
