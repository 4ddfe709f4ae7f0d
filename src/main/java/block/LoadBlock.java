/*
 * Simulates the driven mass on each step. The speed follows inertia·dv/dt = driveForce −
 * friction·v and is integrated over one sampling period with classical fourth-order Runge–Kutta.
 * The position is then advanced using the new speed. The drive force is read from the control
 * model's variable, and the resulting simulated position is what the feedback block turns into a
 * counter value.
 */
package block;

import data.ParameterSet;
import data.VariableSet;

import model.ControlModel;

/***************************************************
 * 駆動される対象の力学的な数理モデルを計算する．
 ***************************************************/
public class LoadBlock extends ControlBlock {

//***********************************************************
//  パラメータ
//***********************************************************

    /**
     * パラメータの変数名：対象の慣性質量
     */
    public static final String INERTIA = "Inertia";

    /**
     * パラメータ番号：対象の慣性質量
     */
    public int inertia;

    /**
     * パラメータの変数名：対象の粘性摩擦係数
     */
    public static final String FRICTION = "Friction";

    /**
     * パラメータ番号：対象の粘性摩擦係数
     */
    public int friction;

//***********************************************************
//  変数
//***********************************************************

    /**
     * 変数の変数名：速度計算値
     */
    public static final String SPEED_SIMULATED = "SpeedSimulated";

    /**
     * 変数番号：速度計算値
     */
    public int speedSimulated;

    /**
     * 変数の変数名：位置計算値
     */
    public static final String POSITION_SIMULATED = "PositionSimulated";

    /**
     * 変数番号：位置計算値
     */
    public int positionSimulated;

//***********************************************************
//  パラメータの初期化をし，制御ブロックに登録する．
//***********************************************************

    public LoadBlock(ControlModel aControlModel) {
        theControlModel = aControlModel;
    }

    //***********************************************************
    //  extending by super class
    //***********************************************************
    @Override
    public void initializeControlBlock(ParameterSet aParameterSet, VariableSet aVariableSet) {
        super.initializeControlBlock(aParameterSet, aVariableSet);
        // パラメータの初期値設定と登録
        // パラメータ番号　＝　パラメータ名　＋　パラメータ初期値　＋　設定コメント
        inertia = theParameterSet.addParameter(INERTIA, 0.1, "[kg],慣性質量");
        // With the default friction of 0 the model is a pure mass, so the speed grows linearly
        // under a constant force.
        friction = theParameterSet.addParameter(FRICTION, 0.0, "[N/m/sec],粘性摩擦係数");
        // 変数の初期値設定と登録
        // 変数値と変数名とコメントとサンプル周期
        // （変数番号　＝　変数名　＋　変数初期値　＋　変数コメント　＋　自動記録指定　＋　グラフタイプ　＋　倍率　＋　オフセット）
        speedSimulated = theVariableSet.addVariable(SPEED_SIMULATED, 0.0, "[m/sec],速度計算値",
                false, "Step", 1f, 0f);
        positionSimulated = theVariableSet.addVariable(POSITION_SIMULATED, 0.0, "[m],位置計算値",
                false, "Step", 1f, 0f);
    } // end of initializeControlBlock()

//***********************************************************
//  変数の値のリセットをする．
//***********************************************************

    @Override
    public void resetBlock() {
        super.resetBlock();
        // 必要なら，リセット値を設定する．
        // 変数値をリセットする．（変数番号　＋　リセット値）
        theVariableSet.setVariable(speedSimulated, 0.0);
        theVariableSet.setVariable(positionSimulated, 0.0);
    } // end of resetBlock()

//***********************************************************
//  計算ステップ方程式を計算する．
//***********************************************************

    double getSpeedDifferential(double speed) {
        // Returns the acceleration for a trial speed. The force is read on each call and does not
        // change within doBlock, so all four stages see the same force. Inertia must be nonzero.
        return (var[theControlModel.driveForce] - prm[friction] * speed) / prm[inertia];
    } // end of getSpeedDifferential()

//***********************************************************
//  計算ステップで実行する．
//***********************************************************

    @Override
    public boolean doBlock() { // 登録変数を計算ステップに更新する．
        if (!super.doBlock()) return false;
        // samplingTime is an index into prm, not a time; prm[samplingTime] is the step length.
        int samplingTime = theControlModel.samplingTime;
        // 速度を4次のルンゲ・クッタ法で計算する．
        double k1 = prm[samplingTime] * getSpeedDifferential(var[speedSimulated]);
        double k2 = prm[samplingTime] * getSpeedDifferential(var[speedSimulated] + k1 / 2);
        double k3 = prm[samplingTime] * getSpeedDifferential(var[speedSimulated] + k2 / 2);
        double k4 = prm[samplingTime] * getSpeedDifferential(var[speedSimulated] + k3);
        // This is the weighted average of the four slopes. With friction 0, a force of 1 and
        // inertia 0.1, each stage equals T·10, so over T = 0.001 the speed rises by 0.01.
        var[speedSimulated] += (k1 + (k2 * 2) + (k3 * 2) + k4) / 6;
        // 位置を4次のルンゲ・クッタ法の形で計算する．
        k1 = prm[samplingTime] * (var[speedSimulated]);
        // All four position stages use the already updated speed, so the update reduces to
        // position += T·speed.
        k2 = prm[samplingTime] * (var[speedSimulated]);
        k3 = prm[samplingTime] * (var[speedSimulated]);
        k4 = prm[samplingTime] * (var[speedSimulated]);
        var[positionSimulated] += (k1 + (k2 * 2) + (k3 * 2) + k4) / 6;
        return true;
    } // end of doBlock()
}
