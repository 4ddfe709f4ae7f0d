package model;

import block.CurrentBlock;
import block.DriveBlock;

/**
 * Position model that inserts drive and current blocks between the force command and the load,
 * instead of copying force command to drive force.
 */
public class CurrentControlModel extends InterpolationModel{

/**-----------------------------------------------------
 * コンストラクタ　Constructor
  ------------------------------------------------------*/
	public CurrentControlModel(){
		super();
	}
	
	public String getControlModelName(){
		return "Current Control";
	}
	
	public void initializeControlModel(){
		super.initializeControlModel();
		// Ratio 1 keeps longCycleCounter at 0, so interpolation runs every cycle with step
		// acceleration * samplingTime.
		longCycleRatio = 1;											// モデルのサイクルと同じ　Same as model cycle
		// 4) ドライブブロック　Drive block
		theDriveBlock = new DriveBlock(this);
		// Created after the superclass initialization, so the load and feedback blocks and their
		// parameters already exist.
		theDriveBlock.initializeControlBlock(theParameterSet, theVariableSet);
		// 5) 電流ブロック　Current block
		theCurrentBlock = new CurrentBlock(this);
		theCurrentBlock.initializeControlBlock(theParameterSet, theVariableSet);
		// 電流ループ設定用パラメータ　Current loop setting parameters
		theParameterSet.setParameter(theDriveBlock.amplifierGain, 0.1);
		theParameterSet.setParameter(theDriveBlock.torqueConstant, 0.01);
		theParameterSet.setParameter(theLoadBlock.friction, 0.05);
		theVariableSet.setDrawFlag(theDriveBlock.driveCurrent, true);
		theVariableSet.setDrawFlag(theFeedbackBlock.position, true);
		theVariableSet.setDrawFlag(theFeedbackBlock.speed, true);
		prm = theParameterSet.getValues();
		var = theVariableSet.getValues();
		initializedFlag = true;
	}
	
	
	
	public void updateGraph(){
		theGraphViewer.setYMinParam("-0.2");		// グラフの下限値　Graph lower limit
		theGraphViewer.setYMaxParam("0.8");		// グラフの上限値　Graph upper limit
		theGraphViewer.setXMinParam("-0.5");		// グラフの下限値　Graph lower limit
		theGraphViewer.setXMaxParam("2.0");		// グラフの上限値　Graph upper limit
	}
	/**-----------------------------------------------------
	 * ControlModel処理　　ドライブ周期
	 * 
   This process is executed every cycle.
   Process something and execute the load, feedback, drive, and current loop.
  ------------------------------------------------------*/
	public boolean doModel(){
		// Calls ControlModel.doModel directly, skipping InterpolationModel.doModel, which would
		// interpolate and run load and feedback a second time. Order is drive, current, load,
		// feedback, and any failing block ends the cycle.
		if(!callSuperDoModel()) return false;
		// 補間処理で位置参照値を生成する
		super.interpolation();
		// ２）位置偏差量
		var[positionError] = var[positionReference] - var[theFeedbackBlock.position];
		// ３）速度偏差量　＝　位置偏差量　✖　位置ループゲイン　－　速度
		var[speedError] = var[positionError]*prm[positionGain] - var[theFeedbackBlock.speed];
		// 1) 推力指令値  = 比例ゲイン　✖　速度偏差量
		var[forceCommand] = prm[proportionalGain]*var[speedError];
		// 6) ドライブブロック　Drive block

		if(!theDriveBlock.doBlock()) return false;
		// 7) 電流ブロック　Current block
		if(!theCurrentBlock.doBlock()) return false;
		// 8) 負荷ブロック　Load block
		if(!theLoadBlock.doBlock()) return false;
		// 9) フィードバックブロック位置・速度　Feedback block 
		if(!theFeedbackBlock.doBlock()) return false;
		// Only the variable set is restored here.
		theVariableSet.restoreValues();
		return true;
	}
}
