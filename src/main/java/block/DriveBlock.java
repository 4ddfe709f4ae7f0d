/*
 * Models the chain from force command to drive force on each step. The command is scaled into a
 * DAC voltage, the amplifier gain turns that into a current, and the torque constant turns the
 * current into torque. The ratio of gear ratio to screw pitch then converts the torque into the
 * linear drive force, which is written back to a variable owned by the control model. Each stage
 * reads the value the previous stage wrote in the same call, so the four assignments in doBlock
 * must stay in order. Other blocks read this block's driveCurrent, dacFactor, screwPitch and
 * related indices through the control model.
 */
package block;

import data.ParameterSet;
import data.VariableSet;

import model.ControlModel;

/***************************************************
 * DACやアンプおよびモータトルクなどの特性を扱うブロック．
 ***************************************************/
public class DriveBlock extends ControlBlock {

//***********************************************************
//  パラメータ
//***********************************************************

    /**
     * パラメータの変数名：DAC の電圧出力感度係数
     */
    public static final String DAC_FACTOR = "DACFactor";

    /**
     * パラメータ番号：DAC の電圧出力感度係数
     */
    public int dacFactor;

    /**
     * パラメータの変数名：増幅器のゲイン
     */
    public static final String AMPLIFIER_GAIN = "AmplifierGain";

    /**
     * パラメータ番号：増幅器のゲイン
     */
    public int amplifierGain;

    /**
     * パラメータの変数名：モータトルク定数
     */
    public static final String TORQUE_CONSTANT = "TorqueConstant";

    /**
     * パラメータ番号：モータトルク定数
     */
    public int torqueConstant;

    /**
     * パラメータの変数名：歯車のギヤ比
     */
    public static final String GEAR_RATIO = "GearRatio";

    /**
     * パラメータ番号：歯車のギヤ比
     */
    public int gearRatio;

    /**
     * パラメータの変数名：ボールネジ・ピッチ
     */
    public static final String SCREW_PITCH = "ScrewPitch";

    /**
     * パラメータ番号：ボールネジ・ピッチ
     */
    public int screwPitch;

//***********************************************************
//  変数
//***********************************************************

    /**
     * 変数の変数名：DAC 出力電圧
     */
    public static final String OUTPUT_VOLTAGE = "OutputVoltage";

    /**
     * 変数番号：出力電圧
     */
    public int outputVoltage;

    /**
     * 変数の変数名：駆動電流
     */
    public static final String DRIVE_CURRENT = "DriveCurrent";

    /**
     * 変数番号：駆動電流
     */
    public int driveCurrent;

    /**
     * 変数の変数名：トルク
     */
    public static final String TORQUE = "Torque";

    /**
     * 変数番号：トルク
     */
    public int torque;

//***********************************************************
//  パラメータの初期化をし，制御ブロックに登録する．
//***********************************************************

    public DriveBlock(ControlModel aControlModel) {
        theControlModel = aControlModel;
    }

    //***********************************************************
    //  extending-overriding by super class
    //***********************************************************
    @Override
    public void initializeControlBlock(ParameterSet aParameterSet, VariableSet aVariableSet) {
        // The base call must run first so that theParameterSet and theVariableSet are set before
        // the registrations below.
        super.initializeControlBlock(aParameterSet, aVariableSet);
        // パラメータの初期値設定と登録
        // パラメータ番号　＝　パラメータ名　＋　パラメータ初期値　＋　設定コメント
        dacFactor = theParameterSet.addParameter(DAC_FACTOR, 10.0, "[non],DAC係数");
        amplifierGain = theParameterSet.addParameter(AMPLIFIER_GAIN, 0.01, "[A/V],増幅器ゲイン");
        torqueConstant = theParameterSet.addParameter(TORQUE_CONSTANT, 0.10, "[2πNm/A],トルク定数");
        gearRatio = theParameterSet.addParameter(GEAR_RATIO, 1.0, "[non],ギヤ比");
        // The pitch is a divisor here and in the current and response blocks, so it must stay
        // nonzero.
        screwPitch = theParameterSet.addParameter(SCREW_PITCH, 0.01, "[1/（2π)Nm/N],ボールネジ・ピッチ");
        // 変数の初期値設定と登録
        // 変数値と変数名とコメントとサンプル周期
        // （変数番号　＝　変数名　＋　変数初期値　＋　変数コメント　＋　自動記録指定　＋　グラフタイプ　＋　倍率　＋　オフセット）
        outputVoltage = theVariableSet.addVariable(OUTPUT_VOLTAGE, 0.0, "[Volt],出力電圧", false,
                "Ramp", 0.25f, 0.0f);
        // The drive current registered here is also the amplitude that the current block splits
        // into phases.
        driveCurrent = theVariableSet.addVariable(DRIVE_CURRENT, 0.0, "[Ampere],駆動電流", false,
                "Ramp", 1.0f, 0.0f);
        // Torque is registered with graph type "Step" and a magnification of 166.66, while the
        // voltage and current use "Ramp".
        torque = theVariableSet.addVariable(TORQUE, 0.0, "[Nm],トルク", false,
                "Step", 166.66f, 0.0f);
    } // end of initializeControlBlock()

//***********************************************************
//  変数の値のリセットをする．
//***********************************************************

    @Override
    public void resetBlock() {
        // Only this block's three variables are zeroed; the drive force belongs to the control
        // model and is not reset here.
        super.resetBlock();
        // 必要なら，リセット値を設定する．
        // 変数値をリセットする．（変数番号　＋　リセット値）
        theVariableSet.setVariable(outputVoltage, 0.0);
        theVariableSet.setVariable(driveCurrent, 0.0);
        theVariableSet.setVariable(torque, 0.0);
    } // end of resetBlock()

//***********************************************************
//  計算ステップで実行する．
//***********************************************************

    @Override
    public boolean doBlock() {
        // 登録変数を計算ステップに更新する．
        if (!super.doBlock()) return false;
        // With the defaults, a command of 1 gives 10 V, then 0.1 A, then a torque of 0.01, and
        // finally a drive force of 1.0 / 0.01 × 0.01 = 1.0. The whole chain therefore has an
        // overall gain of 1.
        var[outputVoltage] = prm[dacFactor] * var[theControlModel.forceCommand];
        var[driveCurrent] = prm[amplifierGain] * var[outputVoltage];
        var[torque] = prm[torqueConstant] * var[driveCurrent];
        // This writes a variable owned by the control model rather than by this block; the load
        // and identification blocks read the force from there.
        var[theControlModel.driveForce] = (prm[gearRatio] / prm[screwPitch]) * var[torque];
        return true;
    } // end of doBlock()
}
