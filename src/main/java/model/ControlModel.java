package model;

import block.CurrentBlock;
import block.DriveBlock;
import block.FeedbackBlock;
import block.LoadBlock;
import block.RampResponseBlock;
import block.StepResponseBlock;

import data.ParameterSet;
import data.VariableSet;

import velnevex.MainFrame;

import graph.GraphViewer;

import java.util.ArrayList;

/**
 * Base class for every control model, and also the registry that builds one instance of each model
 * class by reflection. Each model owns its own parameter and variable sets.
 */
public class ControlModel {
	/**-------------------------------------------------
	 * クラスメンバ：制御モデル　Control Model Class
		class member: Control model
	--------------------------------------------------------*/
	private static final String[] CONTROL_MODEL_CLASS_NAMES = new String[]{
		"OpenLoopControlModel",				// 0 開ループ　Open loop
		"StepResponseModel",				// 1 ステップ応答 Step response
		"SpeedControlModel",				// 2 速度制御 Speed control
		"PID_CompensationModel",			// 3 PID補正 PID compensation
		"InterpolationModel",				// 4 補間周期 Interpolation
		"PositionControlModel",				// 5 位置制御 Position control
		"CurrentControlModel", 				// 6 電流制御　Current control
		"IdentificationModel", 				// 7 推定同定制御 Identification model
		"AdaptiveControlModel"				// 8 適応制御 Adaptive control
	};
	
	/**
	 * Filled in table order. List index i matches table index i only while every class loads and
	 * is a ControlModel.
	 */
	ArrayList<ControlModel> theControlModels;
	/**
	 * Static, so the name table is shared by all instances and built by the first
	 * createAllControlModels call.
	 */
	static String[] theControlModelNames;
	boolean initializedFlag;
	MainFrame theMainFrame;
	GraphViewer theGraphViewer;

	
	public String getControlModelName(){
		return "Control";
	}
	public static int getNumberOfControlModelClass(){
		return CONTROL_MODEL_CLASS_NAMES.length;
	}
	
	public static String getControlModelClassName(int index){
		return CONTROL_MODEL_CLASS_NAMES[index];
	}

	public ControlModel(){
		initializedFlag = false;
	}
	public void setMainFrame(MainFrame aMainFrame){
		theMainFrame = aMainFrame;
	}
	/**-----------------------------------------------------
	 * すべてのコントロールモデルを作成する
	 * create all control model
	 * @return Control model name list.
  ------------------------------------------------------*/
	public String[] createAllControlModels(){					// 全てのモデルを作成する
		// The list is reused, so a second call appends a further set of instances to it.
		if(theControlModels == null) theControlModels = new ArrayList<ControlModel>();
		int no = CONTROL_MODEL_CLASS_NAMES.length;		// モデル数を取得する Get number of model class
		try{
			for(int i=0; i<no; i++){										// 全てのモデルに対して Loop for all model
				// Entries must be simple class names in package model, and newInstance needs an
				// accessible no-argument constructor.
				Class aClass = Class.forName("model."+CONTROL_MODEL_CLASS_NAMES[i]);	// コントロールモデルのクラスを作成する		create control model class
				Object aClassInstance = aClass.newInstance(); 							// クラスのインスタンスを作成する			create instance of the class
				// Classes that are not ControlModel subclasses are skipped, which shifts the list
				// positions of later models.
				if(aClassInstance instanceof ControlModel){							// ControlModelのインスタンスなら　if it is an instance of CobtrolModel
					ControlModel aControlModel = (ControlModel)aClassInstance;			// 型を変換する										conversion
					aControlModel.setMainFrame(theMainFrame);							// MainFrameを設定する							Base Frame
					theControlModels.add(aControlModel);								//　モデルを追加する							 add to array list
				}
			}
		} catch(ClassNotFoundException | InstantiationException | IllegalAccessException e){
			// The exception ends the loop, and models created before the failing entry stay in the
			// list.
			System.out.println("### ERROR ### ControlModel.init(): Control Model Class is wrong!");
		}
																							// Name が　nullなら　コントロールモデルNameを設定する create model Name
		if(theControlModelNames == null){
			// Names come from getControlModelName, the display names, not the class-name table.
			theControlModelNames = new String[no];
			for(int i=0; i<no; i++) theControlModelNames[i] =theControlModels.get(i).getControlModelName();
		}
		return theControlModelNames;
	}
	/**-----------------------------------------------------
	 * 制御モデルIndexを獲得する
	 * get control model index
	 * @param controlModelName control model name
	 * @return index
  ------------------------------------------------------*/
	public int getControlModelIndex(String controlModelName){
		// Returns -1 when no display name matches. Matching is exact and case-sensitive.
		int index = -1;
		int numOfModel = theControlModelNames.length;
		for(int i=0; i<numOfModel; i++){
			if(theControlModelNames[i].equals(controlModelName)){
				index = i;
				break;
			}
		}
		return index;
	}
	/**-----------------------------------------------------
	 * インデックスから制御モデルNameを取得する
	 * get control model Name from index
	 * @param index control model index
	 * @return control model name
  ------------------------------------------------------*/
	public String getControlModelName(int index){				// index からモデル名を取得する get control model name from index
		return theControlModelNames[index];
	}
	
	public ControlModel getControlModel(int index){				// index からモデルを取得する　get control model from index
		return theControlModels.get(index);
	}
	
	public ControlModel[] getAllControlModels(){				// 全てのモデルを取得する	get all control model
		int no = theControlModels.size();
		ControlModel[] models = new ControlModel[no];
		for(int i=0; i<no; i++) models[i] = theControlModels.get(i);
		return models;
	}
	private int selectedControlModelIndex;
	
	
	public int getSelectedControlModelIndex(){					// 選択されたコントロールモデルの番号を取得する 
		return selectedControlModelIndex;
	}
	public void setSelectedControlModelIndex(int controlModelIndex){ 	// コントロールモデルを選択する
		selectedControlModelIndex = controlModelIndex;
		// Selecting a model switches this registry's parameter and variable sets to the selected
		// model's, so getParameterSet and getVariableSet follow the selection.
		theParameterSet = theControlModels.get(selectedControlModelIndex).theParameterSet;
		theVariableSet = theControlModels.get(selectedControlModelIndex).theVariableSet;
	}
	
	public ControlModel getSelectedControlModel(){				// 選択されたコントロールモデルを取得する
		return theControlModels.get(selectedControlModelIndex);
	}
	
	public String getSelectedControlModelName(){				// 選択されたコントロールモデルのNameを取得する
		return theControlModelNames[selectedControlModelIndex];
	}
	
	/**
	 * Hook for subclasses to set graph axis ranges. The base model sets none.
	 */
	public void updateGraph(){  // モデルごとに値を設定する Different values for each control model class
	}
	
	public void setGraphViewer(GraphViewer aGraphViewer){		// GraphViewerを設定する Graph Viewer
		theGraphViewer = aGraphViewer;
	}
	/**-----------------------------------------------------
	 * 共通変数　Common Variables
	  ------------------------------------------------------*/
	// 共通パラメータ Parameter common to all control models
	// 長周期比　long cycle ratio
	int longCycleRatio = 1;
	// 1) サンプリングタイム
	public static final String SAMPLING_TIME = "SamplingTime";
	/**
	 * These int fields, like the others returned by addParameter and addVariable, hold indices
	 * into prm and var, not values.
	 */
	public int samplingTime;
	// 2) 制御指令値(SI単位)
	public static final String FORCE_COMMAND = "ForceCommand";
	public int forceCommand;
	// 3) 推力値(SI単位)
	public static final String DRIVE_FORCE = "DriveForce";
	public int driveForce;

	
	public DriveBlock			theDriveBlock;
	public LoadBlock			theLoadBlock;
	public FeedbackBlock		theFeedbackBlock;
	
	public RampResponseBlock	theRampResponseBlock;
	public CurrentBlock			theCurrentBlock;
	
	public StepResponseBlock	theStepResponseBlock;
	/**-----------------------------------------------------
	 * ControlModelの初期化
	 * Initialize Contol Model
  ------------------------------------------------------*/
	public void initializeControlModel(){					// コントロールモデルを初期化化する
		// Subclasses call this first and then set their own ratio, so theirs wins.
		longCycleRatio = 1;								// 長周期比　long cycle rate
		// Fresh sets on every call, so all parameter and variable indices are reassigned by the
		// initialization chain.
		theParameterSet = new ParameterSet();				// パラメータセットを作成する
		samplingTime = theParameterSet.addParameter(SAMPLING_TIME, 0.001, "[sec], サンプリング・タイム");
		theVariableSet  = new VariableSet();				// 変数セットを作成する
		forceCommand = theVariableSet.addVariable(FORCE_COMMAND, 0.0, "[N], 力指令",true, "Ramp", 1.0F, 0.0F);
		driveForce = theVariableSet.addVariable(DRIVE_FORCE, 0.0, "[N], 推力", false, "Ramp", 1.0F, 0.0F);
		longCycleCounter = 0;
	}
	
	public boolean isInitialized(){
		return initializedFlag;
	}
	
	public ParameterSet getParameterSet(){
		return  theParameterSet;
	}
	
	public VariableSet	getVariableSet(){
		return  theVariableSet;
	}
	
	public void setParameterSet(String[] parameterTable){
		theParameterSet.setParameterTable(parameterTable);
		// prm is re-read after the table is replaced so later cycles index the new values.
		prm = theParameterSet.getValues();
	}
	
	public void resetModel(){
		theVariableSet.setVariable(forceCommand, 0.0);
		theVariableSet.setVariable(driveForce, 0.0);
	}
	/**-----------------------------------------------------
	 * ControlModel処理　ドライブ周期 Control Model Process
   This process is executed every cycle.
	  ------------------------------------------------------*/
	public boolean doModel(){
		// Process common to all control models
		longCycleCounter++; 
		// The counter is incremented before wrapping, so it runs 1..ratio-1 then 0. With ratio 10
		// it is 0 on every 10th call, first at the 10th. With ratio 1 it is always 0.
		if(longCycleCounter >= longCycleRatio) longCycleCounter = 0;
		// Re-read every cycle so subclass code indexes the arrays currently held by the sets.
		prm = theParameterSet.getValues();
		var = theVariableSet.getValues();
		return true;
	}

	/**-----------------------------------------------------
	 * 変数　Variables
	  ------------------------------------------------------*/
	ParameterSet	theParameterSet;
	VariableSet		theVariableSet;
	double[]        prm;									// パラメータ　parameter
	double[]        var;									// 変数　variable(常に更新される always updated)
	/**
	 * Zero marks a long-cycle tick. InterpolationModel updates its reference only then.
	 */
	int longCycleCounter;							// 長周期カウンター　Long cycle counter
}
