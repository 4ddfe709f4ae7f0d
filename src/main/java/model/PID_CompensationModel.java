/*
 * Simulates speed feedback with a PID compensator acting on the load and feedback blocks. There is
 * no drive block, so the computed force command is copied directly into driveForce. Each step, the
 * speed reference ramps toward the commanded speed at the set acceleration. The error against the
 * feedback speed left by the previous step feeds the integral and differential terms, and the
 * proportional gain scales their sum. At init the load block's friction is set to 0.2 and the
 * position trace is hidden.
 */
package model;

import block.FeedbackBlock;
import block.LoadBlock;

/**
   PI, PID Compensation Model

   擾乱が印加される駆動・負荷系に対して、PID補償を行うフィードバック制御系

   ・速度目標値を入力値とする。
   ・駆動機構に静摩擦力として擾乱が印加される。
   ・駆動力は速度差に比例する駆動値としPID補償で計算される。
   ・フィードフォワード成分はない。

 */
public class PID_CompensationModel extends ControlModel {

    /**　パラメータ：速度目標値[m/s] */
    public static final String SPEED_COMMAND = "SpeedCommand";
    public int speedCommand;
    /**　パラメータ：速度指令値 加速[m/s2] */
    public static final String ACCELERATION = "SpeedAccelereation";
    public int acceleration;
    /**　パラメータ：比例ゲイン */
    public static final String PROPORTIONAL_GAIN = "ProportionalGain";
    public int proportionalGain;

    /**　パラメータ：積分ゲイン */
    public static final String INTEGRAL_GAIN = "IntegralGain";
    public int integralGain;

    /**　パラメータ：微分ゲイン */
    public static final String DIFFERENTIAL_GAIN = "DifferentialGain";
    public int differentialGain;


    /**　変数：速度参照値[m/s] */
    public static final String SPEED_REFERENCE = "SpeedReference";
    public int speedReference;
    /**　変数：速度偏差量[m/s] */
    public static final String SPEED_ERROR = "SpeedError";
    public int speedError;

    /**　変数：積分補償量[non] */
    public static final String INTEGRAL_COMPENSATION = "IntegralCompensation";
    public int integralCompensation;

    /**　変数：微分補償量[non] */
    public static final String DIFFERENTIAL_COMPENSATION = "DifferentialCompensation";
    public int differentialCompensation;


    public String getControlModelName() { return ("PID Compensation"); }


    /**
       コントロールモデルの初期化
    */
    public void initializeControlModel(){
	// The parent initializer runs first because the sets used below are read right after it.
	super.initializeControlModel();

	//　パラメータの追加
	speedCommand = theParameterSet.addParameter(		// 速度目標値
	    SPEED_COMMAND,1.0,"[m/sec],速度目標値");
	acceleration = theParameterSet.addParameter(		// 加速度指令値
	    ACCELERATION,1000.0,"[m/sec],加速度指令値");
	proportionalGain = theParameterSet.addParameter(	// 比例ゲイン
	    PROPORTIONAL_GAIN,1.0,"[non],比例ゲイン");
	integralGain = theParameterSet.addParameter(		// 積分ゲイン
	    INTEGRAL_GAIN,2.0,"[non],積分ゲイン");
	differentialGain = theParameterSet.addParameter(	// 微分ゲイン
	    DIFFERENTIAL_GAIN,0.0,"[non],微分ゲイン");


	//　変数の追加
	speedReference = theVariableSet.addVariable(		// 速度参照値
	    SPEED_REFERENCE,0.0,"[m/sec],速度参照値",true,"Step",1f,0f);
	speedError = theVariableSet.addVariable(		// 速度偏差量
	    SPEED_ERROR,0.0,"[m/sec],速度偏差量",true,"Ramp",1f,0f);
	integralCompensation = theVariableSet.addVariable(	// 積分補償量
	    INTEGRAL_COMPENSATION,0.0,"[non],積分補償量",true,"Ramp",1f,0f);
	differentialCompensation = theVariableSet.addVariable(	// 微分補償量
	    DIFFERENTIAL_COMPENSATION,0.0,"[non],微分補償量",true,"Ramp",1f,0f);


	// ブロックの初期化（オブジェクトの生成）
	// 負荷系
	theLoadBlock	= new LoadBlock(this);
	theLoadBlock.initializeControlBlock(theParameterSet,theVariableSet);
	// Runs after initializeControlBlock so that it overrides whatever friction value the load
	// block set up.
	theParameterSet.setParameter(theLoadBlock.friction,0.2);	// 負荷系の静摩擦係数を変更

	// フィードバック系						
	theFeedbackBlock = new FeedbackBlock(this);
	theFeedbackBlock.initializeControlBlock(theParameterSet,theVariableSet);
	theVariableSet.setDrawFlag(theFeedbackBlock.position,false);	// 位置を消す

	// Fetched after the block setup so that theLoadBlock and theFeedbackBlock indices resolve in
	// these arrays.
	prm = theParameterSet.getValues();			// パラメータ配列の格納
	var = theVariableSet.getValues();			// 変数配列の格納
	initializedFlag = true;					// 初期化の完了通知
    }


    /**
       グラフ画面の表示範囲の設定
    */
    public void updateGraph(){
	theGraphViewer.setYMinParam("-0.1");
	theGraphViewer.setYMaxParam("1.9");
	theGraphViewer.setXMinParam("-0.04");
	theGraphViewer.setXMaxParam("1.0");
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
	theVariableSet.setVariable(integralCompensation,0.0);	// 積分補償量の初期化
	theVariableSet.setVariable(differentialCompensation,0.0); // 微分補償量の初期化

	//　ブロックの初期化処理
	theLoadBlock.resetBlock();				// 負荷系の初期化
	theFeedbackBlock.resetBlock();				// フィードバック系の初期化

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
	if(var[speedReference] < prm[speedCommand]){
	    var[speedReference] += prm[acceleration]*prm[samplingTime];
	    if(var[speedReference] > prm[speedCommand]){
		var[speedReference] = prm[speedCommand];
	    }
	}
	else {
	    var[speedReference] -= prm[acceleration]*prm[samplingTime];
	    if(var[speedReference] < prm[speedCommand]){
		var[speedReference] = prm[speedCommand];
	    }
	}


	// PID補償計算
	double oldSpeedError = var[speedError];
	var[speedError] = var[speedReference]-var[theFeedbackBlock.speed];	// 速度偏差量の計算
	// The integral accumulates across steps and is cleared only by resetModel. For example, a gain
	// of 2.0, a sampling time of 0.01 and an error of 0.5 add 0.01.
	var[integralCompensation] += prm[integralGain]*prm[samplingTime]*var[speedError]; // 積分補償量計算
	var[differentialCompensation] = prm[differentialGain]*(var[speedError]-oldSpeedError); // 微分補償量計算
	// The proportional gain multiplies the whole sum, so it also scales the integral and
	// differential terms. With a gain of 1.0, an error of 0.5, an integral of 0.2 and a
	// differential of 0, the force is 0.7.
	var[forceCommand] = prm[proportionalGain]*(var[speedError] + var[integralCompensation] + var[differentialCompensation]);
	// With no drive block, the command is handed straight to driveForce for the load block.
	var[driveForce] = var[forceCommand];

	
	// ブロックの計算処理
	if(!theLoadBlock.doBlock()) 	  return false;		// 負荷系の計算
	if(!theFeedbackBlock.doBlock())	  return false;		// フィードバック系の計算

	// Reached only when the load and then the feedback block both succeed.
	theVariableSet.restoreValues();				// 変数配列の格納
	return true;
    }

}
