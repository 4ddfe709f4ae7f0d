/*
 * Keeps a static list of open main frames and starts the program. main sets the system look and
 * feel, ignoring any failure, and then opens the first frame and the about window. Closing the
 * last frame through closeFrame ends the JVM.
 */
package velnevex;

import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.UIManager;

import view.AboutVelneVex;

public class VelneVex {
//============================================================================
  private static final ArrayList<MainFrame> theFrames = new ArrayList<MainFrame>(1);

  public static int getNumberOfFrames(){
    return theFrames.size();
  }

  public static void addMainFrame(MainFrame aFrame){
    theFrames.add(aFrame);
  }

  /**
   * Returns null instead of throwing for an out-of-range index.
   */
  public static MainFrame getMainFrame(int index){
    if ( index < 0 ) return null;
    if ( index >= theFrames.size() ) return null;
    return theFrames.get(index);
  }

  public static boolean removeMainFrame(MainFrame aFrame){
    return theFrames.remove(aFrame);
  }

  public static boolean removeMainFrame(int index){
    theFrames.remove(index);
    return true;
  }

  public static boolean removeAllMainFrames(){
    theFrames.clear();
    return true;
  }

  /**
   * Places a new frame 30 pixels right of and 15 below the last one before
   * Utility.restrictPosition adjusts it; returns the new count, so the frame's index is that value
   * minus one.
   */
  public static int createMainFrame(){
    MainFrame aFrame = new MainFrame();
    if(!theFrames.isEmpty()) {
      Rectangle rec = theFrames.get(theFrames.size()-1).getBounds();
      rec.translate(30,15);
      aFrame.setBounds(rec);
    }
    Utility.restrictPosition(aFrame);
    aFrame.setVisible(true);
    theFrames.add(aFrame);
    return theFrames.size();
  }

  public static void closeFrame(MainFrame aFrame){
    aFrame.setVisible(false);
    removeMainFrame(aFrame);
    if (theFrames.size() <= 0) { System.exit(0); }
  }

  public static void closeAllFrame(){
    int no = theFrames.size();
    // Closes index 0 each time because every close shrinks the list; the count is read beforehand,
    // and the final close exits the program.
    for(int i=0; i<no; i++){
      closeFrame(theFrames.get(0)); 
    }
  }

//++++++++++++++++++++ main function +++++++++++++++++++++++++++++
  public static void main(String[] args){

    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {}

    createMainFrame();
    new AboutVelneVex().setVisible(true);
  }
}
