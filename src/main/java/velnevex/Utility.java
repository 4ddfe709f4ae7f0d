/*
 * Static helpers for keeping windows on screen, building clock-based text stamps, and saving or
 * loading a model's properties as comma-separated text. exportProperty collects the model line,
 * the parameter table and the graph's record table as string arrays, and exportFile writes their
 * entries after a save dialog. openProperty reverses this: importFile fills the list with the
 * model line and the parameter lines. openProperty then selects the named model, loads its
 * parameters and rebuilds the panels and the graph. Failures print a message to standard output
 * and end the operation early.
 */
package velnevex;

import data.ParameterSet;
import data.VariableSet;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import javax.swing.JFrame;

import model.ControlModel;

import view.OK_Dialog;

public class Utility {

    /**
     * Shrinks the window to fit the screen, then shifts it inside: on a 1920-pixel-wide screen, a
     * 400-pixel window at x = 1800 moves to x = 1520.
     */
    public static void restrictPosition(Window aWindow) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle rect = aWindow.getBounds();
        if ( rect.width > screenSize.width ) {
            rect.width = screenSize.width;
        }
        if ( rect.height > screenSize.height ) {
            rect.height = screenSize.height;
        }
        if ( rect.x < 0 ) {
            rect.x = 0;
        } else if ( rect.x + rect.width > screenSize.width ) {
            rect.x = screenSize.width - rect.width;
        }
        if ( rect.y < 0 ) {
            rect.y = 0;
        } else if ( rect.y + rect.height > screenSize.height ) {
            rect.y = screenSize.height - rect.height;
        }
        aWindow.setBounds(rect);
    }
    
    // The following method could only be applied for single-display environment.
    public static void locateWindowAtCenter(Window aWindow) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = aWindow.getSize();
        if ( frameSize.height > screenSize.height ) {
            frameSize.height = screenSize.height;
        }
        if ( frameSize.width > screenSize.width ) {
            frameSize.width = screenSize.width;
        }
        // Only the location changes; the size is clamped just for the arithmetic. An 800x600
        // window on a 1920x1080 screen goes to (560, 240).
        aWindow.setLocation(
                (screenSize.width - frameSize.width) / 2, 
                (screenSize.height - frameSize.height) / 2);
    }

    /**
     * Returns 24-hour time as HH:MM:SS, with each field padded to two digits.
     */
    public static String getTimeStamp() {
        StringBuilder stamp = new StringBuilder();
        GregorianCalendar cal = new GregorianCalendar();
        int hour = cal.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = cal.get(GregorianCalendar.MINUTE);
        int second = cal.get(GregorianCalendar.SECOND);
        if ( hour < 10 ) {
            stamp.append( "0" );
        }
        stamp.append(hour);
        stamp.append(":");
        if ( minute < 10 ) {
            stamp.append( "0" );
        }
        stamp.append(minute);
        stamp.append(":");
        if ( second < 10 ) {
            stamp.append( "0" );
        }
        stamp.append(second);
        return stamp.toString();
    }
    
    /**
     * Produces digits only, as yyyyMMddHHmmss, which is fourteen characters for a four-digit year.
     * 1 is added to MONTH because Calendar counts months from 0.
     */
    public static String getDateStamp() {
        StringBuilder stamp = new StringBuilder();
        GregorianCalendar cal = new GregorianCalendar();
        int year = cal.get(GregorianCalendar.YEAR);
        int month = cal.get(GregorianCalendar.MONTH) + 1;
        int date = cal.get(GregorianCalendar.DAY_OF_MONTH);
        int hour = cal.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = cal.get(GregorianCalendar.MINUTE);
        int second = cal.get(GregorianCalendar.SECOND);
        stamp.append( year );
        if ( month < 10 ) {
            stamp.append( "0" );
        }
        stamp.append(month);
        if ( date < 10 ) {
            stamp.append( "0" );
        }
        stamp.append(date);
        if ( hour < 10 ) {
            stamp.append( "0" );
        }
        stamp.append(hour);
        if ( minute < 10 ) {
            stamp.append( "0" );
        }
        stamp.append(minute);
        if ( second < 10 ) {
            stamp.append( "0" );
        }
        stamp.append(second);
        return stamp.toString();
    }

    public static void exportFile(JFrame frame, ArrayList<String[]> tables) {
        FileDialog fd = new FileDialog(frame, "Save Property File", FileDialog.SAVE);
        // The suggested name carries the date stamp, so repeated exports do not share a default
        // name.
        String fileName = "VelneVex_" + getDateStamp() + ".csv";
        fd.setFile( fileName );
        fd.setVisible( true );
        fileName = fd.getFile();
        String fileDirectory = fd.getDirectory();
        String fileFullName = fileDirectory + fileName;
        // A cancelled dialog leaves getFile or getDirectory null, which ends the export before any
        // file is touched.
        if ( fileName == null || fileDirectory == null ) {
            System.out.println( "##### File Directory ERROR ######" );
            return;
        }
        BufferedWriter fileWriter;
        try {
            File fileId = new File( fileFullName );
            fileWriter = new BufferedWriter(new FileWriter( fileId ));
        } catch (IOException ex) {
            System.out.println( "##### File Open ERROR ######" );
            return;
        } 
        int numOfTable = tables.size();
        // Entries are written exactly as given, with no separator added, so each must carry its
        // own line break. The first failed write stops all tables, and control falls through to
        // close.
        writing:
        for (int it = 0; it < numOfTable; ++it) {
            String[] table = tables.get(it);
            int numOfRow = table.length;
            for (int ir = 0; ir < numOfRow; ++ir){
                try {
                    fileWriter.write( table[ir] );
                } catch (IOException ex) {
                    System.out.println("##### File Write ERROR ######");
                    break writing;
                }
            }
        }
        try {
            fileWriter.close();
        } catch (IOException ex) {
            System.out.println( "##### File Write Close ERROR ######" );
        }
    }

    /**
     * The table order is the contract with openProperty: the model line comes first and the
     * parameter table second. The record table is written third.
     */
    public static void exportProperty(MainFrame mainFrame) {
        ArrayList<String[]> tables = new ArrayList<String[]>(3);
        String selectedModelName[] = new String[1];
        ControlModel selectedModel = mainFrame.getCurrentModel();
        // The trailing newline is needed because exportFile adds none.
        selectedModelName[0] = "Model," + selectedModel.getControlModelName() + "\n";
        tables.add(selectedModelName);
        ParameterSet selectedParameterSet = selectedModel.getParameterSet();
        String parameterTable[] = selectedParameterSet.getParameterTable();
        tables.add(parameterTable);
        String recordTable[] = mainFrame.theGraphViewer.getRecordTable();
        tables.add(recordTable);
        exportFile(mainFrame, tables);
    }

    /**
     * Appends the first line to tables as a one-element array. When there are at least three
     * lines, it also appends all later lines as the parameter array.
     */
    public static void importFile( JFrame frame, ArrayList<String[]> tables) {
        FileDialog fd = new FileDialog( frame, "Open Property File", FileDialog.LOAD);
        String fileName = "VelneVex_.csv";
        fd.setFile( fileName );
        fd.setVisible( true );
        fileName = fd.getFile();
        String fileDirectory = fd.getDirectory();
        String fileFullName = fileDirectory + fileName;
        if ( fileName == null || fileDirectory == null ) {
            System.out.println( "##### File Directory ERROR ######" );
            return;
        }
        BufferedReader fileReader;
        try {
            File fileId = new File( fileFullName );
            fileReader = new BufferedReader( new FileReader( fileId ));
        } catch (IOException ex) {
            System.out.println( "##### File Open ERROR ######" );
            return;
        }
        ArrayList<String> textBuffer = new ArrayList<String>();
        try {
            while (true) {
                String buf = fileReader.readLine();
                if (buf == null) {
                    System.out.println( "##### End of File ######" );
                    break;
                }
                // Reading stops at the first line starting with Data; that line and everything
                // after it are left out.
                if (buf.startsWith("Data")) {
                    System.out.println( "All properties are read." );
                    break;
                }
                textBuffer.add(buf);
            }
        } catch (IOException ex) {
            System.out.println( "##### File Read ERROR ######" );
            // A read error discards what was read, so the empty-file check below ends the import.
            textBuffer.clear();
        }
        try {
            fileReader.close();
        } catch (IOException ex) {
            System.out.println( "##### Close-File-Reader ERROR ######" );
            return;
        }
        int numOfLines = textBuffer.size();
        if ( numOfLines < 1 ) {
            System.out.println( "##### Empty File ERROR ######" );
            return;
        }
        String modelLine[] = new String[1];
        modelLine[0] = textBuffer.get(0);
        tables.add(modelLine);
        // With fewer than three lines, only the model line is added, and openProperty treats that
        // as an empty property.
        if ( numOfLines < 3 ) {
            System.out.println( "##### Empty Parameter ERROR ######" );
            return;
        }
        String[] parameters = new String[numOfLines - 1];
        for (int i = 1; i < numOfLines; ++i) {
            parameters[i - 1] = textBuffer.get(i);
        }
        tables.add(parameters);
    }

    public static void openProperty(MainFrame mainFrame) {
        ArrayList<String[]> tables = new ArrayList<String[]>(3);
        importFile(mainFrame, tables);
        // Needs both the model line and the parameter array from importFile.
        if ( tables.size() < 2 ) {
            System.out.println("##### Empty Property ERROR ######");
            return;
        }
        String[] modelLine = tables.get(0);
        if (modelLine == null) {
            System.out.println("##### Empty Control-Mode-Array ERROR ######");
            return;
        }
        if ( modelLine.length < 1) {
            System.out.println("##### Empty Control-Mode-Name ERROR ######");
            return;
        }
        // The model name is everything after the first comma, so Model,Alpha gives Alpha. Without
        // a comma, indexOf yields -1, so the whole line is used.
        int index = modelLine[0].indexOf(",") + 1;
        String controlModelName = modelLine[0].substring(index);
        System.out.println("ControlModel:" + controlModelName + "\n");
        ControlModel mainControlModel = mainFrame.getMainControlModel();
        int controlModelIndex = mainControlModel.getControlModelIndex(controlModelName);
        // A negative index shows a message dialog and leaves the current model unchanged.
        if ( ( controlModelIndex < 0 ) ||
                ( controlModelIndex > ControlModel.getNumberOfControlModelClass() )) {
            new OK_Dialog(mainFrame, "Message", "Control model name <"
                    + controlModelName + "> given by a file is not correct.");
            return;
        }
        // The combo box and the selected index are updated together, so the UI matches the model
        // used below.
        mainFrame.setModelComboBox(controlModelIndex);
        mainControlModel.setSelectedControlModelIndex(controlModelIndex);

        String[] paramLine = tables.get(1);
        if ( paramLine == null ) {
            System.out.println( "##### Empty Parameter-Array ERROR ######" );
            return;
        }
        int numOfParam = paramLine.length;
        // At least three parameter lines are needed, one more than importFile requires. A
        // three-line file therefore stops here after the model has already been switched.
        if ( numOfParam < 3 ) {
            System.out.println( "##### Empty Parameter ERROR ######" );
            return;
        }

        ControlModel selectedControlModel = mainControlModel.getSelectedControlModel();
        // Initialization runs before the parameters are applied, so the file's values are set
        // last.
        selectedControlModel.initializeControlModel();
        selectedControlModel.setParameterSet(paramLine);

        // Both panels are emptied and refilled from the model's sets, then validated so AWT lays
        // out the new boxes.
        mainFrame.theParameterPanel.removeAllDatumBoxes();
        mainFrame.theParameterPanel.addDatumBoxes(selectedControlModel.getParameterSet());
        mainFrame.theVariablePanel.removeAllDatumBoxes();
        mainFrame.theVariablePanel.addDatumBoxes(selectedControlModel.getVariableSet());
        mainFrame.theParameterPanel.validate();
        mainFrame.theVariablePanel.validate();

        // The graph is switched only while the controller is stopped. The viewer gets the new
        // variable set and is attached to the model, the graph is updated, the controller is reset
        // and the old traces are cleared.
        if ( mainFrame.theGraphViewer != null ) {
            mainFrame.theController.stop();
            VariableSet aVariableSet = selectedControlModel.getVariableSet();
            mainFrame.theGraphViewer.updateDatumSet(aVariableSet);
            selectedControlModel.setGraphViewer(mainFrame.theGraphViewer);
            selectedControlModel.updateGraph();
            mainFrame.theController.reset();
            mainFrame.theGraphViewer.clearGraph();
        }
    }
}
