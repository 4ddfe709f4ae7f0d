/*
 * Drives the drive, load and feedback blocks with a trapezoidal reference profile instead of
 * feedback. Each step, the position reference advances by the speed reference. The speed reference
 * then ramps up, cruises or ramps down depending on where the position sits relative to a braking
 * distance. For each phase, the force command is set from load inertia times acceleration. Indices
 * are registered in initializeControlModel, the prm and var arrays are fetched after every block
 * is set up, and resetModel fetches them again so doModel works on the current values.
 */
package model;

import block.DriveBlock;
import block.FeedbackBlock;
import block.LoadBlock;

/**
   Open-loop Control Model

   目標位置を与え、速度指令値を最大速度で打ち切るフィードフォワード制御系
*/
public class OpenLoopControlModel extends ControlModel {

    /**　パラメータ：目標位置値[m] */
    public static final String POSITION_COMMAND = "PositionCommand";
    public int positionCommand;
    /**　パラメータ：速度目標値[m/s] */
    public static final String SPEED_COMMAND = "SpeedCommand";
    public int speedCommand;
    /**　パラメータ：加速度指令値[m/s2] */
    public static final String ACCELERATION = "SpeedAccelereation";
    public int acceleration;

    /**　変数：位置参照値[m] */
    public static final String POSITION_REFERENCE = "PositionReference";
    public int positionReference;
    /**　変数：速度参照値[m/s] */
    public static final String SPEED_REFERENCE = "SpeedReference";
    public int speedReference;


    public String getControlModelName() { return ("Open-loop Control"); }


    /**
       コントロールモデルの初期化
    */
    public void initializeControlModel(){
	// The parent initializer runs first because theParameterSet and theVariableSet are used right
	// after it.
	super.initializeControlModel();

	//　パラメータの追加
	positionCommand = theParameterSet.addParameter(		// 位置目標値
	    POSITION_COMMAND,0.6,"[m],位置目標値");
	speedCommand = theParameterSet.addParameter(		// 速度目標値
	    SPEED_COMMAND,0.5,"[m/sec],速度目標値");
	acceleration = theParameterSet.addParameter(		// 加速度指令値
	    ACCELERATION,2.0,"[m/sec],加速度指令値");


	//　変数の追加
	positionReference = theVariableSet.addVariable(		// 位置参照値
	    POSITION_REFERENCE,0.0,"[m],位置参照値",true,"Step",1f,0f);
	speedReference = theVariableSet.addVariable(		// 速度参照値
	    SPEED_REFERENCE,0.0,"[m/sec],速度参照値",true,"Step",1f,0f);


	// ブロックの初期化（オブジェクトの生成）
	theDriveBlock	= new DriveBlock(this);			// 駆動系
	theDriveBlock.initializeControlBlock(theParameterSet,theVariableSet);

	theLoadBlock	= new LoadBlock(this);			// 負荷系
	theLoadBlock.initializeControlBlock(theParameterSet,theVariableSet);
	
	theFeedbackBlock = new FeedbackBlock(this);		// フィードバック系
	theFeedbackBlock.initializeControlBlock(theParameterSet,theVariableSet);

	// Fetched only after every block has been handed both sets, because block indices such as
	// theLoadBlock.inertia are read from prm in doModel.
	prm = theParameterSet.getValues();			// パラメータ配列の格納
	var = theVariableSet.getValues();			// 変数配列の格納
	initializedFlag = true;					// 初期化の完了通知
    }


    /**
       グラフ画面の表示範囲の設定
    */
    public void updateGraph(){
	theGraphViewer.setYMinParam("-0.2");
	theGraphViewer.setYMaxParam("0.8");
	theGraphViewer.setXMinParam("-0.5");
	theGraphViewer.setXMaxParam("2.0");
    }


    /**
       Resetボタンを押したときのモデルの初期化処理
       ControlModelから呼び出される。
    */
    public void resetModel(){
	super.resetModel();			// 親クラスの初期化

	//　変数の初期化処理
	theVariableSet.setVariable(positionReference,0.0);	// 位置参照値の初期化
	theVariableSet.setVariable(speedReference,0.0);		// 速度参照値の初期化

	//　ブロックの初期化処理
	theDriveBlock.resetBlock();				// 駆動系の初期化
	theLoadBlock.resetBlock();				// 負荷系の初期化
	theFeedbackBlock.resetBlock();				// フィードバック系の初期化

	// Fetched again after the resets so that doModel indexes the arrays the sets now hold.
	prm = theParameterSet.getValues();			// パラメータ配列の格納（外部編集の採用）
	var = theVariableSet.getValues();			// 変数配列の格納
    }


    /**
       モデルの計算式
       ControlModelから呼び出される。
    */
    public boolean doModel(){
	if(!super.doModel()) return false;


	// 　位置参照値の計算
	double distance = Math.min(prm[speedCommand]*prm[speedCommand]/prm[acceleration]/2.0, prm[positionCommand]/2.0);
	// Position is integrated with the previous step's speed reference, before the speed is updated
	// below, and the clamp that follows keeps the reference from passing the target.
	if(var[positionReference] < prm[positionCommand]){
	    var[positionReference] += var[speedReference]*prm[samplingTime];
	}
	if(var[positionReference] > prm[positionCommand]){
	    var[positionReference] = prm[positionCommand];
	}
	    
	// Accelerating phase: speed grows by acceleration times sampling time, capped at the command,
	// and the force is inertia times acceleration; with the defaults this lasts until the
	// reference reaches 0.0625.
	if(var[positionReference] < distance){
	    if(var[speedReference] < prm[speedCommand]){
		var[speedReference] += prm[acceleration]*prm[samplingTime];
		if(var[speedReference] > prm[speedCommand]){
		    var[speedReference] = prm[speedCommand];
		}
	    }
	    var[forceCommand] = prm[theLoadBlock.inertia]*prm[acceleration];
	}

	else if(var[positionReference] < prm[positionCommand]-distance){
	    // Cruise phase, from the braking distance to the target minus that distance (0.0625 to
	    // 0.5375 with the defaults), holds the commanded speed with zero force.
	    var[speedReference] = prm[speedCommand];
	    var[forceCommand] = 0.0;
	}

	else if(var[positionReference] < prm[positionCommand]){
	    // Decelerating phase. If the speed would reach zero before the target, it is clamped to 0
	    // and the previous step's force is halved instead of being recomputed.
	    var[speedReference] -= prm[acceleration]*prm[samplingTime];
	    if(var[speedReference] > 0.0){
		var[forceCommand] = -prm[theLoadBlock.inertia]*prm[acceleration];
	    }
	    else {
		var[speedReference] = 0.0;
		var[forceCommand] /= 2.0;
	    }
	}

	else {
	    // At the target both the speed and the force stop.
	    var[speedReference] = 0.0;
	    var[forceCommand] = 0.0;
	}


	// ブロックの計算処理
	if(!theDriveBlock.doBlock()) 	  return false;		// 駆動系の計算
	if(!theLoadBlock.doBlock()) 	  return false;		// 負荷系の計算
	if(!theFeedbackBlock.doBlock())	  return false;		// フィードバック系の計算

	// Reached only when the drive, load and feedback blocks all succeed in that order; a false
	// from any of them ends the step before the values are stored.
	theVariableSet.restoreValues();				// 変数配列の格納
	return true;
    }

}
