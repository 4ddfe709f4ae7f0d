/*
 * Drives the File menu's Export and Open items through the platform FileDialog, pointed at a JUnit
 * temporary directory. Export is checked after three steps for three parts of the file: the model
 * header line, the parameter table lines and the recorded data block. Open is checked with a
 * property file built from a model's own parameter table with one value replaced. With a known
 * model name, the model is selected and the next step uses the new value. With an unknown name, a
 * message appears and the current model and parameters stay as they were.
 */
package velnevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static velnevex.SwingTestSupport.*;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JMenuItem;

import model.ControlModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileMenuTest {

  @TempDir
  Path theDirectory;

  /** Clicks a menu item and accepts its file dialog with a file of the temporary directory. */
  void chooseFile(JMenuItem anItem, String title, String fileName) throws Exception {
    // The FileDialog is modal, so the menu click is queued with later and the test waits for the
    // dialog by its title.
    later(() -> anItem.doClick());
    FileDialog aFileDialog = (FileDialog) dialog(title);
    onEdt(() -> {
      aFileDialog.setDirectory(theDirectory.toString() + File.separator);
      aFileDialog.setFile(fileName);
      // The directory and file are set before the dialog is hidden, which returns control to the
      // blocked menu action with that choice in place.
      aFileDialog.setVisible(false);
    });
    // Lets the rest of the menu action run before the test reads the file or the frame.
    onEdt(() -> { });
  }

  /** A property file as Export writes it, for the model of the index, with one line changed. */
  Path propertyFile(int index, String modelName, String parameter, String value) throws Exception {
    // A fresh model is built only to obtain its parameter table in the form Export writes it.
    ControlModel mainModel = new ControlModel();
    mainModel.createAllControlModels();
    ControlModel aModel = mainModel.getControlModel(index);
    aModel.initializeControlModel();
    StringBuilder text = new StringBuilder("Model," + modelName + "\n");
    for (String line : aModel.getParameterSet().getParameterTable()) {
      // A split limit of 4 keeps any commas after the third column in the last part, so joining
      // restores the line unchanged except for the value in column 2. No line end is appended, so
      // each table entry is expected to carry its own.
      String[] columns = line.split(",", 4);
      if (columns[1].equals(parameter)) columns[2] = value;
      text.append(String.join(",", columns));
    }
    // A minimal data block follows: a header naming one column and a single row.
    text.append("Data,ForceCommand\n0,0.0\n");
    return Files.writeString(theDirectory.resolve(modelName + ".csv"), text);
  }

  @Test
  void exportWritesTheModelItsParametersAndTheRecordedRun() throws Exception {
    MainFrame aFrame = newMainFrame();
    for (int i = 0; i < 3; i++) {
      MainFrameTest.step(aFrame);
    }
    chooseFile(aFrame.jExportMenuItem, "Save Property File", "run.csv");
    List<String> lines = Files.readAllLines(theDirectory.resolve("run.csv"));
    String[] parameterTable = aFrame.getCurrentModel().getParameterSet().getParameterTable();
    // The file's first line names the model that opens by default, index 0.
    assertEquals("Model,Open-loop Control", lines.get(0));
    for (int i = 0; i < parameterTable.length; i++) {
      assertEquals(parameterTable[i].trim(), lines.get(i + 1));
    }
    List<String> data = lines.subList(parameterTable.length + 1, lines.size());
    assertEquals("Data,ForceCommand,DriveForce,PositionReference,SpeedReference", String.join(",",
        List.of(data.get(0).split(",")).subList(0, 5)));
    // The data block holds its header plus one row per step, so three steps give four lines.
    // Column 4 of the last row is SpeedReference.
    assertEquals(4, data.size());
    assertEquals("0.004", data.get(3).split(",")[4]);
  }

  @Test
  void openSelectsTheFilesModelAndRunsWithItsParameters() throws Exception {
    MainFrame aFrame = newMainFrame();
    Path aFile = propertyFile(1, "Step-Speed Response", "SpeedCommand", "0.3");
    chooseFile(aFrame.jOpenMenuItem, "Open Property File", aFile.getFileName().toString());
    assertEquals(1, aFrame.jModelComboBox.getSelectedIndex());
    assertEquals("Step-Speed Response", aFrame.getCurrentModel().getControlModelName());
    // Index 0 of fields is the value field of the SpeedCommand box.
    assertEquals("0.3", MainFrameTest.fields(MainFrameTest.box(aFrame.theParameterPanel, "SpeedCommand")).get(0).getText());
    MainFrameTest.step(aFrame);
    assertEquals(0.3, MainFrameTest.variable(aFrame, "SpeedReference").getValue());
  }

  @Test
  void openOfAnUnknownModelShowsTheMessageAndKeepsTheModel() throws Exception {
    MainFrame aFrame = newMainFrame();
    // The table of model 0 is reused so that only the model name in the file is unknown.
    Path aFile = propertyFile(0, "No Such Model", "SpeedCommand", "0.3");
    chooseFile(aFrame.jOpenMenuItem, "Open Property File", aFile.getFileName().toString());
    Dialog aDialog = dialog("Message");
    onEdt(() -> button(aDialog, "OK").doClick());
    assertEquals(0, aFrame.jModelComboBox.getSelectedIndex());
    assertEquals("Open-loop Control", aFrame.getCurrentModel().getControlModelName());
    // Parameter 2 still holds 0.5, the value the frame had before the file was opened.
    assertEquals(0.5, aFrame.getCurrentModel().getParameterSet().getParameter(2).getValue());
  }
}
