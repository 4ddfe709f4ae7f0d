/*
 * Runs a position loop behind a trapezoidal speed profile: every longCycleRatio cycles,
 * interpolation moves a position reference toward the commanded position, then each cycle the
 * position error times position gain minus feedback speed gives a speed error, which times
 * proportional gain becomes the force sent to the load and feedback blocks. initializeControlModel
 * must run before doModel or resetModel, because it registers the parameters and variables whose
 * indices the int fields hold and creates both blocks.
 */
package model;

import block.FeedbackBlock;
import block.LoadBlock;

public class InterpolationModel extends ControlModel {
	
/**-----------------------------------------------------
 * コンストラクタ　Constructor
  ------------------------------------------------------*/
	public InterpolationModel(){}
	
	public String getControlModelName(){return "Interpolation";}
	
/**-----------------------------------------------------
 * 補間モデル固有の変数　Variables unique to the interpolation model
  ------------------------------------------------------*/
	// 1) 位置指令値(SI単位) 
	public static final String POSITION_COMMAND	= "PositionCommand";
	/**
	 * Each int field here is an index assigned by addParameter or addVariable in
	 * initializeControlModel; the fields down to proportionalGain index prm, and the rest index
	 * var.
	 */
	public int positionCommand;
	// 7)　位置ループゲイン
	public static final String POSITION_GAIN  = "PositionLoopGain";
	public int positionGain;
	// 2) 速度指令値
	public static final String SPEED_COMMAND	= "SpeedCommand";
	public int speedCommand;
	// 3) 加速度指令値/加速時間
	public static final String ACCELERATION	= "SpeedAccelereation";
	public int acceleration;
	// 9) 比例ゲイン
	public static final String PROPORTIONAL_GAIN		= "ProportionalGain";
	public int proportionalGain;

	// 4) 補間周期位置参照値
	public static final String    POSITION_REFERENCE = "PositionReference";
	public int positionReference;
	// 5) 位置偏差量
	public static final String  POSITION_ERROR	= "PositionError";
	public int positionError;
	// 6) 補間周期速度参照値
	public static final String SPEED_REFERENCE = "SpeedReference";
	public int speedReference;
	// 8) 速度偏差量
	public static final String SPEED_ERROR	= "SpeedError";
	public int speedError;
	// 調整距離　Adjustment distance
	public static final String ADJUSTMENT_DISTANCE = "AdjustmentDistance";
	public int adjustmentDistance;
	// 残移動距離　Remaining travel distance
	public static final String REMAINING_DISTANCE = "RemainingDistance";
	public int remainingDistance;
	
	/**
	 * Runs only ControlModel's initializer, skipping the interpolation parameters, variables and
	 * blocks set up below.
	 */
	public void callSuperInitializeControlModel() {
		super.initializeControlModel();
	}
	/**-----------------------------------------------------
	 *補間指令設定
	  ------------------------------------------------------*/
	public void initializeControlModel(){
		// 1)ControlModelの初期化　Initialize ControlModel
		super.initializeControlModel();
		// 2) 補間モデル固有時の初期化AInitialize interpolation model specific when
		longCycleRatio = 10;									// 長周期比　long cycle ratio
		// With these defaults, reaching 0.5 m/sec at 2.0 m/sec2 takes 0.25 sec and covers
		// 0.5*0.5/2/2 = 0.0625 m, well inside the 0.6 m target.
		positionCommand  = theParameterSet.addParameter(POSITION_COMMAND, 0.6, "[m],位置目標値");
		positionGain  = theParameterSet.addParameter(POSITION_GAIN,  5.0, "[non],位置制御ゲイン");
		speedCommand = theParameterSet.addParameter(SPEED_COMMAND, 0.5,  "[m/sec],速度目標値");
		acceleration = theParameterSet.addParameter(ACCELERATION	, 2.0,  "[m/sec2],加速度指令値");
		proportionalGain = theParameterSet.addParameter(PROPORTIONAL_GAIN, 2.0, "[non],比例ゲイン");
		positionReference = theVariableSet.addVariable(POSITION_REFERENCE	, 0.0, "[m],位置参照値", true, "Step", 1.0F, 0.0F);
		positionError  = theVariableSet.addVariable(POSITION_ERROR, 	0.0, "[m],位置偏差量", false, "Step", 1.0F, 0.0F);
		speedReference = theVariableSet.addVariable(SPEED_REFERENCE, 0.0, "[m/sec],速度参照値", true, "Step", 1.0F,0.0F);
		speedError= theVariableSet.addVariable(SPEED_ERROR, 0.0, "[m/sec],速度偏差量", false, "Step", 1.0F,0.0F);
		adjustmentDistance = theVariableSet.addVariable(ADJUSTMENT_DISTANCE, 0.0, "[m],速度調整距離", false, "Step", 1.0F, 0.0F);
		remainingDistance = theVariableSet.addVariable(REMAINING_DISTANCE, 0.0, "[m],残移動距離", false, "Step", 1.0F, 0.0F);
		// 3) 負荷ブロック　Load block
		theLoadBlock = new LoadBlock(this);
		// The draw flags below read the feedback block's position and speed indices, so they
		// follow its initialization.
		theLoadBlock.initializeControlBlock(theParameterSet,theVariableSet);
		// 4) フィードバックブロック　Feedback block
		theFeedbackBlock = new FeedbackBlock(this);
		theFeedbackBlock.initializeControlBlock(theParameterSet,theVariableSet);
		// 6)　力指令値　非表示　Force command value hidden
		theVariableSet.setDrawFlag(forceCommand, false);
		theVariableSet.setDrawFlag(driveForce, false);
		theVariableSet.setDrawFlag(theFeedbackBlock.position,false);
		theVariableSet.setDrawFlag(theFeedbackBlock.speed,false);
		// Taken after every parameter and variable, including those the blocks add, has been
		// registered.
		prm = theParameterSet.getValues();
		var = theVariableSet.getValues();
		initializedFlag = true;
	}
	
	/**
	 * Fixed axis range suited to the default 0.6 m move.
	 */
	public void updateGraph(){
		theGraphViewer.setYMinParam("-0.1");					// グラフの下限値　Graph lower limit
		theGraphViewer.setYMaxParam("0.9");					// グラフの上限値　Graph upper limit
		theGraphViewer.setXMinParam("-0.5");					// グラフの下限値　Graph lower limit
		theGraphViewer.setXMaxParam("2.0");					// グラフの上限値　Graph upper limit
	}
	
	/**
	 * Zeros only the variables and block states; parameters set by the user stay as they are.
	 */
	public void resetModel(){
		super.resetModel();
		theVariableSet.setVariable(positionReference, 0.0); 	// 補間周期位置参照値
		theVariableSet.setVariable(positionError, 0.0);			// 位置偏差量
		theVariableSet.setVariable(speedReference, 0.0);  		// 補間周期速度参照値
		theVariableSet.setVariable(speedError, 0.0);   			// 速度偏差量
		theVariableSet.setVariable(adjustmentDistance, 0.0);
		theVariableSet.setVariable(remainingDistance, 0.0); 					// 残移動距離
		// 3) 負荷ブロック　Load block
		theLoadBlock.resetBlock();
		// 4) フィードバックブロック　Feedback block
		theFeedbackBlock.resetBlock();
		prm =theParameterSet.getValues();
		var =theVariableSet.getValues();
	}

	/**
	 * Lets a subclass run just ControlModel.doModel (counter step and prm/var reload) and then
	 * supply its own loop instead of this one.
	 */
	public boolean callSuperDoModel(){
		return super.doModel();
	}

	/**-----------------------------------------------------
	 * ControlModel処理　サイクル周期
	 * 
   This process is executed every cycle.	Process something and execute the load and feedback loop.
  ------------------------------------------------------*/
	public boolean doModel(){
		// Must come first: it advances longCycleCounter, which interpolation tests, and reloads
		// prm and var.
		if(!super.doModel()) return false;
		// 補間処理で位置参照値を生成する
		this.interpolation();
		// ２）位置偏差量
		var[positionError] = var[positionReference] - var[theFeedbackBlock.position];
		// ３）速度偏差量　＝　位置偏差量　✖　位置ループゲイン　－　速度
		var[speedError] = var[positionError]*prm[positionGain] - var[theFeedbackBlock.speed];
		// 1) 推力指令値  = 比例ゲイン　✖　速度偏差量
		var[forceCommand] = prm[proportionalGain]*var[speedError];
		// 推力値 = 推力指令値
		var[driveForce] = var[forceCommand];
		// 負荷ブロック　Load block
		if(!theLoadBlock.doBlock()) return false;
		// フィードバックブロック　Feedback block
		if(!theFeedbackBlock.doBlock()) return false;
		// Reached only when both blocks return true; any false return skips it.
		theVariableSet.restoreValues();
		return true;
	}
	
	/**-----------------------------------------------------
	 * 補間処理　Interpolation
  ------------------------------------------------------*/
	public void interpolation(){
		// Runs only when the counter has wrapped to 0, once per longCycleRatio cycles, so each
		// step is scaled by longCycleRatio: with 0.001 sec and ratio 10, one update spans 0.01 sec
		// and changes speed by 2.0*0.01 = 0.02 m/sec.
		if(longCycleCounter==0){
			var[remainingDistance] = prm[positionCommand] - var[positionReference];
			// Braking distance v*v/(2a): at 0.5 m/sec and 2.0 m/sec2 this is 0.0625 m.
			var[adjustmentDistance] = var[speedReference]*var[speedReference]/prm[acceleration]/2;
			if (var[remainingDistance] > 0) {
				// Accelerates up to speedCommand while more than the braking distance remains,
				// otherwise slows toward zero without going below it.
				if (var[remainingDistance] > var[adjustmentDistance]) {
					if (var[speedReference] < prm[speedCommand]) {
						var[speedReference] += prm[acceleration] * prm[samplingTime] * longCycleRatio;
						if (var[speedReference] > prm[speedCommand]) {
							var[speedReference] = prm[speedCommand];
						}
					}
				} else {
					if (var[speedReference] > 0) {
						var[speedReference] -= prm[acceleration] * prm[samplingTime] * longCycleRatio;
						if (var[speedReference] < 0)
							var[speedReference] = 0;
					}
				}
				// At 0.5 m/sec an update adds 0.005 m; passing the target snaps the reference to
				// it and zeroes speed.
				var[positionReference] += var[speedReference] * prm[samplingTime] * longCycleRatio;
				if(var[positionReference] > prm[positionCommand]){
					var[positionReference] = prm[positionCommand];
					var[speedReference] = 0;				}
			} else
			if (var[remainingDistance] < 0) {
				// Mirror of the positive case for a target below the reference, using negative
				// speeds limited to -speedCommand.
				if (var[remainingDistance] < -var[adjustmentDistance]) {
					if (var[speedReference] > -prm[speedCommand]) {
						var[speedReference] -= prm[acceleration] * prm[samplingTime] * longCycleRatio;
						if (var[speedReference] < -prm[speedCommand]) {
							var[speedReference] = -prm[speedCommand];
						}
					}
				} else {
					if (var[speedReference] < 0) {
						var[speedReference] += prm[acceleration] * prm[samplingTime] * longCycleRatio;
						if (var[speedReference] > 0)
							var[speedReference] = 0;
					}
				}
				var[positionReference] += var[speedReference] * prm[samplingTime] * longCycleRatio;
				// Overshoot in this direction means falling below the target, so the clamp tests
				// less-than.
				if(var[positionReference] < prm[positionCommand]){
					var[positionReference] = prm[positionCommand];
					var[speedReference] = 0;				}
			} else {
				// Zero remaining distance holds the reference exactly on target with no speed.
				var[positionReference] = prm[positionCommand];
				var[speedReference] = 0;
			}
		}
	}
}
