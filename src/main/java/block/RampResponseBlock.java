/*
 * Computes, on each step, the closed-form speed of a proportional speed loop driven by a ramp
 * command, for comparison with the simulated response. It advances its own clock by the sampling
 * time. It then combines the drive block's constants, the load's inertia and friction, and the
 * model's proportional gain and acceleration. The control model is cast to SpeedControlModel, so
 * any other model type makes doBlock throw ClassCastException.
 */
package block;

import data.ParameterSet;
import data.VariableSet;

import model.ControlModel;
import model.SpeedControlModel;

/*
 * ランプ入力に対する速度応答の解析解を
 * 計算ステップ毎に計算して格納する．
 */
public class RampResponseBlock extends ControlBlock {

//***********************************************************
//  パラメータは所有しない．
//***********************************************************

    /**
     * 変数の変数名：システム・クロック時間
     */
    public static final String SYSTEM_CLOCK = "SystemClock";

    /**
     * 変数番号：システム・クロック時間
     */
    public int systemClock;

//***********************************************************
//  変数
//***********************************************************

    /**
     * 速度ランプ・レスポンスの変数名
     */
    public static final String SPEED_RAMP = "SpeedRamp";

    /**
     * 変数番号：スピード・ランプ
     */
    public int speedRamp;

//***********************************************************
//  パラメータの初期化をし，制御ブロックに登録する．
//***********************************************************

    public RampResponseBlock(ControlModel aControlModel) {
        theControlModel = aControlModel;
    }

    //***********************************************************
    //  extending-overriding by super class
    //***********************************************************
    @Override
    public void initializeControlBlock(ParameterSet aParameterSet, VariableSet aVariableSet) {
        // No parameters are registered; every constant is read from other blocks and from the
        // model.
        super.initializeControlBlock(aParameterSet, aVariableSet);
        // パラメータの初期化はしない．
        // 変数の初期値設定と登録
        // 変数値と変数名とコメントとサンプル周期
        // （変数番号　＝　変数名　＋　変数初期値　＋　変数コメント　＋　自動記録指定　＋　グラフタイプ　＋　倍率　＋　オフセット）
        systemClock = theVariableSet.addVariable(SYSTEM_CLOCK, 0.0, "[sec], システム時間",
                false, "Step", 1f, 0f);
        speedRamp = theVariableSet.addVariable(SPEED_RAMP, 0.0, "[m/sec], 速度のステップ応答",
                true, "Ramp", 1f, 0f);
    } // end of initializeControlBlock()

//***********************************************************
//  変数の値のリセットをする．
//***********************************************************

    @Override
    public void resetBlock() {
        super.resetBlock();
        // 必要なら，リセット値を設定する．
        // 変数値をリセットする．（変数番号　＋　リセット値）
        theVariableSet.setVariable(systemClock, 0.0);
        theVariableSet.setVariable(speedRamp, 0.0);
    } // end of resetBlock()

//***********************************************************
//  計算ステップで実行する．
//***********************************************************

    @Override
    public boolean doBlock() {
        // 登録変数を計算ステップに更新する．
        if (!super.doBlock()) return false;
        // The clock counts from the last reset, and because it advances first, the first step
        // evaluates the formula at t = T rather than 0.
        var[systemClock] += prm[theControlModel.samplingTime];
        // 速度応答
        double gain = prm[((SpeedControlModel) theControlModel).proportionalGain]
                * prm[theControlModel.theDriveBlock.dacFactor]
                * prm[theControlModel.theDriveBlock.amplifierGain]
                * prm[theControlModel.theDriveBlock.torqueConstant]
                * prm[theControlModel.theDriveBlock.gearRatio]
                / prm[theControlModel.theDriveBlock.screwPitch];
        // gain is the force per unit of speed error around the loop; adding friction gives the
        // total damping. With the drive defaults the chain product is 1, so gain equals the
        // proportional gain.
        double fAndG = prm[theControlModel.theLoadBlock.friction] + gain;
        // v(t) = G·a/(f+G)·(t − m/(f+G)·(1 − e^(−(f+G)t/m))). Example with G = 1, f = 0, m = 0.1
        // and a = 1: at t = 0.1 the speed is 0.1 − 0.1·(1 − e^(−1)) ≈ 0.037, and afterwards it
        // trails the ramp by a·m/G = 0.1.
        var[speedRamp] = gain * prm[((SpeedControlModel) theControlModel).acceleration]
                / fAndG
                * (var[systemClock] - (prm[theControlModel.theLoadBlock.inertia] / fAndG)
                * (1 - Math.exp(-fAndG / prm[theControlModel.theLoadBlock.inertia] * var[systemClock])));
        return true;
    } // end of doBlock()
}
