package velnevex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * Helpers for driving the program's windows from a test, as a user would.
 */
public class SwingTestSupport {

  /** Opens a new main window as File > New Window does, and returns it. */
  public static MainFrame newMainFrame() throws Exception {
    onEdt(() -> VelneVex.createMainFrame());
    // The new frame is the last one registered.
    return ready(VelneVex.getMainFrame(VelneVex.getNumberOfFrames() - 1));
  }

  public static MainFrame ready(MainFrame aFrame) throws Exception {
    // the controller thread resets the model, lights the lamp yellow, then waits for a command
    waitFor(() -> Color.YELLOW.equals(lamp(aFrame).getForeground()));
    // Yellow is lit before the thread waits, so the pause lets it reach the wait before the first
    // command.
    Thread.sleep(200);
    return aFrame;
  }

  public static JLabel lamp(MainFrame aFrame) {
    for (JLabel aLabel : findAll(aFrame.theControlPanel, JLabel.class)) {
      // The lamp is found by its text, not by its place in the panel.
      if ("\u25cf".equals(aLabel.getText())) return aLabel;
    }
    throw new AssertionError("no lamp");
  }

  public static void onEdt(Runnable aRunnable) throws Exception {
    // Blocks until the task has run; it must not be called from the event thread itself.
    SwingUtilities.invokeAndWait(aRunnable);
  }

  /** Runs an action that opens a modal dialog, without waiting for it. */
  public static void later(Runnable aRunnable) {
    // Returns at once, so the test can look for the dialog while the event thread is held by it.
    SwingUtilities.invokeLater(aRunnable);
  }

  public static void waitFor(BooleanSupplier condition) throws Exception {
    // Polls every 20 ms for up to 20 s; fail throws, which ends the loop.
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) fail("condition not met in time");
      Thread.sleep(20);
    }
  }

  public static <T extends Component> List<T> findAll(Container aContainer, Class<T> aClass) {
    List<T> found = new ArrayList<T>();
    // Depth first in component order, so an index into the list follows the order the components
    // were added.
    for (Component aComponent : aContainer.getComponents()) {
      if (aClass.isInstance(aComponent)) found.add(aClass.cast(aComponent));
      if (aComponent instanceof Container) found.addAll(findAll((Container) aComponent, aClass));
    }
    return found;
  }

  public static AbstractButton button(Container aContainer, String text) {
    for (AbstractButton aButton : findAll(aContainer, AbstractButton.class)) {
      if (text.equals(aButton.getText())) return aButton;
    }
    throw new AssertionError("no button " + text);
  }

  /** Clicks a button on the event thread and waits for its action to end. */
  public static void click(Container aContainer, String text) throws Exception {
    AbstractButton aButton = button(aContainer, text);
    // Returns once the listeners have run, not after work they post for later.
    onEdt(() -> aButton.doClick());
  }

  /** Types a text into a field and presses Enter, as a key listener sees it. */
  public static void typeEnter(JTextField aField, String text) throws Exception {
    onEdt(() -> {
      aField.setText(text);
      // Only a KEY_TYPED event with '\n' is sent; no KEY_PRESSED goes with it.
      aField.dispatchEvent(new KeyEvent(aField, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
          KeyEvent.VK_UNDEFINED, '\n'));
    });
  }

  /** Waits for a visible modal dialog with the given title. */
  public static Dialog dialog(String title) throws Exception {
    // A one-element array lets the condition lambda hand the dialog back.
    Dialog[] found = new Dialog[1];
    waitFor(() -> {
      for (Window aWindow : Window.getWindows()) {
        if (aWindow instanceof Dialog && aWindow.isShowing() && title.equals(((Dialog) aWindow).getTitle())) {
          found[0] = (Dialog) aWindow;
          return true;
        }
      }
      return false;
    });
    // Only modal dialogs are expected here; later() depends on it.
    assertTrue(found[0].isModal());
    return found[0];
  }
}
