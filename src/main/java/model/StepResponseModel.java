/*
 * Computes the step response of the proportional speed loop. On every step, the speed reference is
 * set straight to the commanded speed, with no ramp. The error against the feedback speed, times
 * the proportional gain, drives the drive, load, feedback and step-response blocks in that order.
 * Init registers only the speed command and gain, hides the feedback block's position and speed
 * traces, and fetches the arrays after all blocks are set up. resetModel clears the reference and
 * error, resets each block and fetches the arrays again.
 */
package model;

import block.DriveBlock;
import block.FeedbackBlock;
import block.LoadBlock;
import block.StepResponseBlock;

import data.Variable;

/**
   Step Response Model

   速度目標値を入力値とする、駆動・負荷系に対するステップ応答計算

   ・速度目標値を入力値とする。
   ・駆動力は速度差に比例する駆動値。
   ・比例補償器のみ。積分補償及びフィードフォワード成分はない。
 */
public class StepResponseModel extends ControlModel {

    /**　パラメータ：速度目標値[m/s] */
    public static final String SPEED_COMMAND = "SpeedCommand";
    public int speedCommand;
    /**　パラメータ：速度指令値 加速[m/s2] */
    public static final String ACCELERATION = "SpeedAccelereation";
    public int acceleration;
    /**　パラメータ：比例ゲイン */
    public static final String PROPORTIONAL_GAIN = "ProportionalGain";
    public int proportionalGain;
 

    /**　変数：速度参照値[m/s] */
    public static final String SPEED_REFERENCE = "SpeedReference";
    public int speedReference;
    /**　変数：速度偏差量[m/s] */
    public static final String SPEED_ERROR = "SpeedError";
    public int speedError;

    public String getControlModelName() { return ("Step-Speed Response"); }


    /**
       コントロールモデルの初期化
    */
    public void initializeControlModel(){
	// The parent initializer runs first because the sets used below are read right after it.
	super.initializeControlModel();

	//　パラメータの追加
	speedCommand = theParameterSet.addParameter(		// 速度目標値
	    SPEED_COMMAND,1.0,"[m/sec],速度目標値");
	proportionalGain = theParameterSet.addParameter(		// 比例ゲイン
	    PROPORTIONAL_GAIN,1.0,"[non], 比例ゲイン");


	//　変数の追加
	speedReference = theVariableSet.addVariable(		// 速度参照値
	    SPEED_REFERENCE,0.0,"[m/sec],速度参照値",true,"Step",1f,0f);
	speedError = theVariableSet.addVariable(		// 速度偏差量
	    SPEED_ERROR,0.0,"[m/sec],速度偏差量",true,"Ramp",1f,0f);


	// ブロックの初期化（オブジェクトの生成）
	theDriveBlock	= new DriveBlock(this);			// 駆動系
	theDriveBlock.initializeControlBlock(theParameterSet,theVariableSet);

	theLoadBlock	= new LoadBlock(this);			// 負荷系
	theLoadBlock.initializeControlBlock(theParameterSet,theVariableSet);
	
	theFeedbackBlock = new FeedbackBlock(this);		// フィードバック系
	theFeedbackBlock.initializeControlBlock(theParameterSet,theVariableSet);
	
	// ステップ応答表示
	theStepResponseBlock = new StepResponseBlock(this);	// スピード応答表示系
	theStepResponseBlock.initializeControlBlock(theParameterSet,theVariableSet);

	//　変数の設定
	Variable aPosition = theVariableSet.getVariable(theFeedbackBlock.position);
	aPosition.setDrawGraph(false);
	Variable aSpeed = theVariableSet.getVariable(theFeedbackBlock.speed);
	aSpeed.setDrawGraph(false);

	// Fetched only after all four blocks have been handed both sets, so that their indices resolve
	// in these arrays.
	prm = theParameterSet.getValues();			// パラメータ配列の格納
	var = theVariableSet.getValues();			// 変数配列の格納
	initializedFlag = true;					// 初期化の完了通知
    }


    /**
       グラフ画面の表示範囲の設定
    */
    public void updateGraph(){
	theGraphViewer.setYMinParam("0.0");
	theGraphViewer.setYMaxParam("1.2");
	theGraphViewer.setXMinParam("-0.1");
	theGraphViewer.setXMaxParam("0.4");
    }


    /**
       Resetボタンを押したときのモデルの初期化処理
       ControlModelから呼び出される。
    */
    public void resetModel(){
	super.resetModel();			// 親クラスの初期化

	//　変数の初期化処理
	theVariableSet.setVariable(speedReference,0.0);		// 速度参照値の初期化
	theVariableSet.setVariable(speedError,0.0); 		// 速度偏差量の初期化

	//　ブロックの初期化処理
	theDriveBlock.resetBlock();				// 駆動系の初期化
	theLoadBlock.resetBlock();				// 負荷系の初期化
	theFeedbackBlock.resetBlock();				// フィードバック系の初期化
	theStepResponseBlock.resetBlock();			// スピード応答表示系の初期化

	// Fetched again after the resets so that doModel works on the arrays the sets now hold.
	prm = theParameterSet.getValues();			// パラメータ配列の格納（外部編集の採用）
	var = theVariableSet.getValues();			// 変数配列の格納
    }


    /**
       モデルの計算式
       ControlModelから呼び出される。
    */
    public boolean doModel(){
	if(!super.doModel()) return false;


	// 　速度参照値の計算
	var[speedReference] = prm[speedCommand];
	var[speedError] = var[speedReference]-var[theFeedbackBlock.speed];	// 速度偏差量の計算
	var[forceCommand] = prm[proportionalGain]*var[speedError]; 	// 駆動力指令値


	// ブロックの計算処理
	if(!theDriveBlock.doBlock()) 	  return false;		// 駆動系の計算
	if(!theLoadBlock.doBlock()) 	  return false;		// 負荷系の計算
	if(!theFeedbackBlock.doBlock())	  return false;		// フィードバック系の計算
	if(!theStepResponseBlock.doBlock())	  return false;	// 応答計算

	// Reached only when drive, load, feedback and step-response blocks all succeed in that order.
	theVariableSet.restoreValues();				// 変数配列の格納
	return true;
    }

}
