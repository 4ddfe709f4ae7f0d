package model;

/**
 * Adds adaptive gain tuning to the identification model. Each cycle it derives speed-loop and
 * position-loop gains from the estimated inertia and friction, and moves the live gains toward
 * them.
 */
public class AdaptiveControlModel extends IdentificationModel{
	private double saveSpeedGain;
	private double savePositionGain;
	
	public AdaptiveControlModel(){
	}
	public String getControlModelName(){
		return "Adaptive Control";
	}
	
// 適応制御モデル固有変数　Adaptive control model specific variables
	// 16) 目標重根値
	public static final String DESIRABLE_ROOT = "Desirable_Root";
	public int desirableRoot;
	// 17) ゲイン切換閾値
	public static final String TRANSFER_THRESHOLD = "TransferThreshold";
	public int transferThreshold;
	// 18) 推定速度ループゲイン
	public static final String E_SPEED_GAIN = "Estimated_SpeedGain";
	public int estimatedSpeedGain;
	// 19) 推定位置ループゲイン
	public static final String E_POSITION_GAIN = "Estimated_PositionGain";
	public int estimatedPositionGain;
	
	// オーバーライド Override
	public void initializeControlModel(){
		super.initializeControlModel();
		// Initialization specific to AdaptiveControlModel
		longCycleRatio = 10;
		// 16) 目標重根値
		desirableRoot = theParameterSet.addParameter(DESIRABLE_ROOT, -20.0, "[non],重根指定値");
		// 17) ゲイン切換閾値
		transferThreshold = theParameterSet.addParameter(TRANSFER_THRESHOLD, 100.0, "[non],ゲイン切換閾値");
		// 18) 推定速度ループゲイン
		estimatedSpeedGain = theVariableSet.addVariable(E_SPEED_GAIN, 0.0, "[non],推定速度ループゲイン", true, "Step", 0.1F, 0.0F);
		// 19) 推定位置ループゲイン
		estimatedPositionGain = theVariableSet.addVariable(E_POSITION_GAIN, 0.0, "[non],推定位置ループゲイン", true, "Step", 0.01F, 0.0F);
		// 推定慣性・推定摩擦⇒非表示に
		theVariableSet.setDrawFlag(theIdentificationBlock.estimatedInertia, false);
		theVariableSet.setDrawFlag(theIdentificationBlock.estimatedFriction, false);
		prm = theParameterSet.getValues();
		var = theVariableSet.getValues();
		// Keeps the gains as configured at initialization, because doModel overwrites
		// prm[proportionalGain] and prm[positionGain] while it adapts.
		saveSpeedGain = prm[proportionalGain];
		savePositionGain = prm[positionGain];
		initializedFlag = true;
	}
	// オーバーライド Override
	public void resetModel(){
		super.resetModel();
		// Parameter and Vareable reset specific to AdaptiveControlModel
		prm[proportionalGain] = saveSpeedGain;
		prm[positionGain] = savePositionGain;
		theVariableSet.setVariable(estimatedSpeedGain, 0.0);
		theVariableSet.setVariable(estimatedPositionGain, 0.0);
		prm = theParameterSet.getValues();
		var = theVariableSet.getValues();
	}
	// オーバーライド Override
 	public boolean doModel(){
 		if(!super.doModel()) return false;
 		// Process specific to AdaptiveControlModel
 		// 推定変化率
 		double inertiaError = var[theIdentificationBlock.estimatedInertia]/prm[theLoadBlock.inertia] - 1;
 		double frictionError = var[theIdentificationBlock.estimatedFriction]/prm[theLoadBlock.friction] - 1;
 		// 18) 推定速度ループゲイン
 		var[estimatedSpeedGain] = -2*var[theIdentificationBlock.estimatedInertia]*prm[desirableRoot] - var[theIdentificationBlock.estimatedFriction];
 		// 19) 推定位置ループゲイン
 		double dGv =var[theIdentificationBlock.estimatedFriction]+var[estimatedSpeedGain];
 		// Position gain is (friction + speed gain)^2 / (4 * inertia * speed gain). For the numbers
 		// above that is 1600 / 159.8, about 10.01. A zero estimated inertia or zero speed gain
 		// gives Infinity or NaN. When the test passes, each cycle keeps 99% of the proportional
 		// gain and 99.5% of the position gain, taking the rest from these estimates.
 		var[estimatedPositionGain] = dGv*dGv/4.0/var[theIdentificationBlock.estimatedInertia]/var[estimatedSpeedGain];
 		// 推定変化率がゲイン切換閾値未満の場合
		if((inertiaError*inertiaError + frictionError*frictionError) < prm[transferThreshold]) {
			// 10) 比例ゲイン
			prm[proportionalGain] = prm[proportionalGain]*0.99+var[estimatedSpeedGain]*0.01;
			// 11) 位置ループゲイン
			prm[positionGain] = prm[positionGain]*0.995+var[estimatedPositionGain]*0.005;
		}
		theParameterSet.restoreValues();
		theVariableSet.restoreValues();
		return true;
 	}
}
