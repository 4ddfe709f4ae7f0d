package model;

import block.IdentificationBlock;

/**
 * Interpolation model with an identification block run after each load and feedback step.
 */
public class IdentificationModel extends InterpolationModel {

/**-----------------------------------------------------
 * コンストラクタ　Constructor
  ------------------------------------------------------*/
	public IdentificationModel() {
	}
	
	public String getControlModelName(){return "Identification";}
/**-----------------------------------------------------
 * 同定モデル固有変数　同定ブロック　　Identification Model Identification Block Unique Variables
  ------------------------------------------------------*/
	public IdentificationBlock	theIdentificationBlock;
	
	public void initializeControlModel(){
		super.initializeControlModel();
		// 同定モデル固有の初期化　Identification model specific initialization
		longCycleRatio = 10;										// 長周期比　long cycle ratio
		theIdentificationBlock = new IdentificationBlock(this);
		theIdentificationBlock.initializeControlBlock(theParameterSet,theVariableSet);
		// Set after the load block added the friction parameter, replacing its default.
		theParameterSet.setParameter(theLoadBlock.friction, 0.05);
		theVariableSet.setDrawFlag(forceCommand, false);
		theVariableSet.setDrawFlag(driveForce, false);
		theVariableSet.setDrawFlag(theFeedbackBlock.position, true);
		theVariableSet.setDrawFlag(theFeedbackBlock.speed, true);
		prm = theParameterSet.getValues();
		var = theVariableSet.getValues();
		initializedFlag = true;
	}
	
	public void updateGraph(){
		theGraphViewer.setYMinParam("0");					// グラフの下限値　Graph lower limit
		theGraphViewer.setYMaxParam("1.0");					// グラフの上限値　Graph upper limit
		theGraphViewer.setXMinParam("-0.5");					// グラフの下限値　Graph lower limit
		theGraphViewer.setXMaxParam("2.0");					// グラフの上限値　Graph upper limit
	}
	
	public void resetModel(){
		super.resetModel();
		// 同定モデル固有のリセット　Identification model specific reset
		theIdentificationBlock.resetBlock();
		prm =theParameterSet.getValues();
		var =theVariableSet.getValues();

	}
/**-----------------------------------------------------
 * ControlModel処理　サイクル周期
	Control Model Process
   This process is executed every cycle
  ------------------------------------------------------*/
	public boolean doModel(){
		// The superclass runs interpolation, load and feedback first, so identification sees this
		// cycle's motion.
		if(!super.doModel()) return false;
		// 12) 同定ブロック
		if(!theIdentificationBlock.doBlock()) return false;
		theVariableSet.restoreValues();
		return true;
	}
}
