/*
 * Swing tests for the Windows menu of MainFrame, covering new windows, closing windows, and moving
 * the variable panel into its own window. Each test builds frames with SwingTestSupport helpers
 * and clicks menu items or sends close events on the event thread through onEdt. The tests then
 * check visibility, the frame list kept by VelneVex, and window placement.
 */
package velnevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static velnevex.SwingTestSupport.*;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import view.VariableFrame;

class WindowsMenuTest {

  @Test
  void newWindowOpensAnIndependentSimulationBesideTheLast() throws Exception {
    MainFrame first = newMainFrame();
    // The count is read after the first frame exists, so the new frame lands at index frames.
    int frames = VelneVex.getNumberOfFrames();
    onEdt(() -> first.jNewWindowMenuItem.doClick());
    assertEquals(frames + 1, VelneVex.getNumberOfFrames());
    MainFrame second = ready(VelneVex.getMainFrame(frames));
    assertTrue(second.isShowing());
    Point expected = first.getLocation();
    // A new window sits 30 pixels right and 15 pixels down from the first, so (100, 50) becomes
    // (130, 65).
    expected.translate(30, 15);
    assertEquals(expected, second.getLocation());

    assertNotSame(first.getCurrentModel(), second.getCurrentModel());
    // One step advances only the second frame's clock to 0.001, leaving the first frame's clock
    // and variables at zero.
    MainFrameTest.step(second);
    assertEquals(0.001f, second.theGraphViewer.getClock(), 1e-6);
    assertEquals(0f, first.theGraphViewer.getClock());
    assertEquals(0.0, MainFrameTest.variable(first, "SpeedReference").getValue());
  }

  @Test
  void closeAndTheCloseBoxCloseOnlyTheirWindow() throws Exception {
    MainFrame kept = newMainFrame();
    MainFrame closed = newMainFrame();
    onEdt(() -> closed.jCloseMenuItem.doClick());
    MainFrame boxClosed = newMainFrame();
    onEdt(() -> boxClosed.dispatchEvent(new WindowEvent(boxClosed, WindowEvent.WINDOW_CLOSING)));
    for (MainFrame aFrame : new MainFrame[] {closed, boxClosed}) {
      assertFalse(aFrame.isShowing());
      // Expecting false checks that closing already took the frame out of VelneVex's list.
      assertFalse(VelneVex.removeMainFrame(aFrame));
    }
    assertTrue(kept.isShowing());
    // After both closes, the kept frame is again the last one in the list.
    assertSame(kept, VelneVex.getMainFrame(VelneVex.getNumberOfFrames() - 1));
  }

  @Test
  void variablesWindowHoldsTheVariablePanelUntilItCloses() throws Exception {
    MainFrame aFrame = newMainFrame();
    onEdt(() -> aFrame.jVariablesWindowMenuItem.doClick());
    Window outer = SwingUtilities.getWindowAncestor(aFrame.theVariablePanel);
    assertTrue(outer instanceof VariableFrame);
    assertTrue(outer.isShowing());
    // The menu item stays disabled while the panel is detached and is enabled again once the
    // window closes.
    assertFalse(aFrame.jVariablesWindowMenuItem.isEnabled());

    MainFrameTest.step(aFrame);
    assertEquals("0.002", MainFrameTest.fields(MainFrameTest.box(aFrame.theVariablePanel, "SpeedReference")).get(0).getText());

    // Closing the VariableFrame disposes it and puts the panel back inside aFrame.
    onEdt(() -> outer.dispatchEvent(new WindowEvent(outer, WindowEvent.WINDOW_CLOSING)));
    assertFalse(outer.isDisplayable());
    assertSame(aFrame, SwingUtilities.getWindowAncestor(aFrame.theVariablePanel));
    assertTrue(aFrame.theVariablePanel.isShowing());
    assertTrue(aFrame.jVariablesWindowMenuItem.isEnabled());
  }
}
