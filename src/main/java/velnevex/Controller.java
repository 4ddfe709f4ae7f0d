/*
 * Drives the simulation on its own thread. The GUI calls step, execute, stop and reset, which set
 * a command and wake the thread. Meanwhile run loops forever: it waits for a command, steps the
 * current model, pushes its variables to the panel and the graph, and pauses interval milliseconds
 * between steps. The shared fields command and runFlag, waited on through this object's monitor,
 * tell the thread what to do and tell the GUI whether a run is in progress. The control lamp shows
 * the state: yellow after reset, cyan on a step request, green while running and light gray when
 * stopped.
 */
package velnevex;

import data.VariableSet;

import graph.GraphViewer;

import java.awt.Color;

import model.ControlModel;

import view.OK_CANCEL_Dialog;
import view.OK_Dialog;

public class Controller implements Runnable{
//+++++++++++++++++++++++++ Class and Instance Variables ++++++++++++++++++++++++++++++
  private final Thread controlThread;
  private final MainFrame theFrame;
  private final GraphViewer theGraphViewer;
  private ControlModel theModel;
  private static final int STOP_COMMAND = 0;
  private static final int STEP_COMMAND = 1;
  private static final int RUN_COMMAND = 2;
  private int command;
  private static final boolean WAIT_STATUS = false;
  private static final boolean RUN_STATUS = true;
  private boolean runFlag;
  public static final int DEFAULT_INTERVAL = 20;
  /**
   * Upper bound on the pauses reset makes while waiting for a run to end.
   */
  private static final int WAIT_SIM_STOP_TIME_UP_COUNT = 10;
  private int interval;   // in mili-sec
  /**
   * Static, so it is one flag shared by every Controller in the program.
   */
  private static boolean runningFlag;

  /**
   * With up to 12 values the panel refreshes every 4 steps, with up to 18 every 8 steps, and with
   * more every 12 steps.
   */
  private static final int VAR_NUM_LOW = 12;
  private static final int VAR_NUM_MID = 18;
  private static final int COUNT_LOW = 4;
  private static final int COUNT_MID = 8;
  private static final int COUNT_HIGH = 12;
  private int delayCount;

//++++++++++++++++++++++ Controller ++++++++++++++++++++++++++++++++++++++;
  public Controller(MainFrame aMainFrame, GraphViewer aGraphViewer){
    theFrame = aMainFrame;
    theGraphViewer = aGraphViewer;
    theModel = theFrame.getCurrentModel();
    interval = DEFAULT_INTERVAL;
    // The thread starts last, once the fields that run reads are assigned; run begins by resetting
    // the model.
    controlThread = new Thread(this);
    controlThread.setPriority(Thread.NORM_PRIORITY);
    command = STOP_COMMAND;
    runFlag = false;
    startControlThread();
  }

//+++++++++++++++++++++ MultiThread management ++++++++++++++++++++++++++++++++
  private void startControlThread(){
    controlThread.start();
  }

  /**
   * wakes up the simulation thread if it is waiting for a command.
   */
  public void resumeExecuter(){
    synchronized(this){
      if ( !runFlag ){
        notify();
      }
    }
  }

  /**
   * wakes up the running simulation thread from its pause between steps.
   */
  public void escapeFromWait(){
    synchronized(this){
      if ( runFlag ){
        notify();
      }
    }
  }

//++++++++++++++++++++ run() ++++++++++++++++++++++++++++++++++
  public void run(){
    resetControlModel();
    while(true){
      setRunningFlag(false);
      theFrame.enableOperation(true);
      synchronized(this){
        try {
          runFlag = WAIT_STATUS;
          // Waits only while the command is STOP, so a step or run requested before the thread got
          // here is taken at once instead of being lost.
          if ( command == STOP_COMMAND ) wait();
          runFlag = RUN_STATUS;
        }catch(Exception e){
          new OK_Dialog(theFrame,"*** ERROR *** Message",
             "Controller.run()\n    Exception occur in Controller.wait().    "+e.toString());
        }
      }
      theFrame.enableOperation(false);
      //--- run Model ----
      delayCount = 0;
      // Reloads the model at each start, so a model switched in the frame takes effect.
      theModel = theFrame.getCurrentModel();
      while(true){
        if ( command == STOP_COMMAND ){   // execute() process has been stopped
          theFrame.setControlLamp(Color.LIGHT_GRAY);
          break;
        }
        boolean resultFlag = theModel.doModel();
        VariableSet aVariableSet = theModel.getVariableSet();
        //--- frame refresh of DatumBoxes ----
        if (--delayCount <=0){
          theFrame.theVariablePanel.setDatumBoxesValue(aVariableSet);
          int no = aVariableSet.getNumberOfValues();
          if ( no <= VAR_NUM_LOW ){
            delayCount = COUNT_LOW;
          } else if ( no <= VAR_NUM_MID ){
            delayCount = COUNT_MID;
          } else {
            delayCount = COUNT_HIGH;
          }
        }
        //--- Set data to graph ---------------
        String timeStamp = Utility.getTimeStamp();
        theFrame.theGraphViewer.receiveInfo(timeStamp, aVariableSet);
        //--- execution -----------------------
        theFrame.setControlLamp(Color.GREEN);
        float maxClock = theGraphViewer.getMaxClock();
        // A run ends when the graph clock reaches its maximum, when doModel returns false, or
        // after one step for a step command.
        if ( theGraphViewer.getClock() >= maxClock ){
          command = STOP_COMMAND;
          theFrame.setControlLamp(Color.LIGHT_GRAY);
          setRunningFlag(false);
          break;
        }
        if ( !resultFlag ){
          command = STOP_COMMAND;
          new OK_Dialog(theFrame,"Message", "Controller.run()\n    Simulation is stoped.");
          theFrame.setControlLamp(Color.LIGHT_GRAY);
          setRunningFlag(false);
          break;
        }
        if ( command == STEP_COMMAND ){      // single step has been done
          command = STOP_COMMAND;
          theFrame.setControlLamp(Color.LIGHT_GRAY);
          break;
        }
  
        synchronized(this){
          try {
            // Timed pause between steps, which stop cuts short through escapeFromWait.
            wait(interval);
          }catch(Exception e){
            System.out.println("Controller.run() Exception occur in wait(sleepTime).\n    "+e.toString());
          }
        }
      }
    }
  }

  private void resetControlModel(){
    theModel = theFrame.getCurrentModel();
    theModel.resetModel();
    theFrame.setControlLamp(Color.YELLOW);
  }

  /**
   * Sets the shared running flag when the thread is idle with no command pending; it returns true
   * on every path.
   */
  private boolean ready(){
    if ( command == STOP_COMMAND && !runFlag ){
      setRunningFlag(true);
    }
    return true;
  }

  public void step(){
    if ( !ready() ) return;
    command = STEP_COMMAND;
    theFrame.setControlLamp(Color.CYAN);
    resumeExecuter();
  }

  public void execute(){
    if ( !ready() ) return;

    command = RUN_COMMAND;
    resumeExecuter();
  }

  /**
   * The lamp turns gray here only when idle; a running loop turns it gray itself once it sees the
   * STOP command.
   */
  public void stop(){
    command = STOP_COMMAND;
    escapeFromWait();
    if ( !runFlag ){
      theFrame.setControlLamp(Color.LIGHT_GRAY);
    }
  }

  public void reset(){

    if ( runFlag ){
        // result[0] starts false and is read after the dialog returns; unless it has become true,
        // the reset is dropped.
        Boolean [] result = new Boolean[1];
        result[0] = false;
      new OK_CANCEL_Dialog(theFrame,"*** WARNING *** Message",
       "Controller.reset()\n    Simulation is running.\n    Click OK button to stop simulation.\n    Click CANCEL button to continue simulation.", result);
     if ( !result[0] ){
        return;
      }
      stop();
    }

    //--- wait for the simulation to stop, then reset anyway on time up
    for(int count=WAIT_SIM_STOP_TIME_UP_COUNT; ;){
      // Counting down from 10 gives at most ten pauses of interval plus 10 ms, e.g. 300 ms with
      // the default 20 ms interval.
      if (!runFlag) break;
      if ( --count < 0 ) break;
      synchronized(this){
        try {
          wait(interval + 10);
        }catch(InterruptedException ie){
          new OK_Dialog(theFrame,"*** ERROR *** Message",
             "Controller.reset()\n    Exception occur in wait().\n    "+ie.toString());
          return;
        }catch(IllegalMonitorStateException imse){
          System.out.println("Controller.reset(): IllegalMonitorStateException.\n Exception occur in wait().");
          return;
        }
      }
    }

    resetControlModel();
  }

  public int getInterval(){ return interval; }
  /**
   * Takes effect at the next pause, since run reads interval on every step.
   */
  public void setInterval(int newInterval){ interval = newInterval; }

  public boolean getRunStatus(){ return runFlag; }
  public int getCommand(){ return command; }

  public static boolean isRunningFlag(){ return runningFlag; }
  public static void setRunningFlag(boolean newRunningFlag){ runningFlag = newRunningFlag; }

}
