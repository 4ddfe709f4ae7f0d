/*
 * Turns the load position into three phase currents on each step. The feedback counter divided by
 * the screw pitch gives the rotor angle in turns. An adjustable offset is added, and the sum is
 * scaled to radians. The drive current is then split into U, V and W components by sines 2π/3
 * apart. The feedback and drive values are read through the control model's block references, so
 * those blocks must be initialized before this block's doBlock runs. The results use whatever
 * those variables hold at that moment.
 */
package block;

import data.ParameterSet;
import data.VariableSet;

import model.ControlModel;

/***************************************************
 * 三相巻線モータの，各相の分極による磁界が
 * ロータ反対側に誘導する電流値を計算する．
 * 一般論で言うところの座標変換を行う．
 ***************************************************/
public class CurrentBlock extends ControlBlock {

//***********************************************************
//  Fields
//***********************************************************

    /**
     * 120度の位相差をラジアンに変換した値
     */
    private static final double PHASE_SHIFT = 2.0943951023931935;

//***********************************************************
//  パラメータ
//***********************************************************

    /**
     * 初期の角度調整量
     */
    public static final String ANGLE_ADJUST = "AngleAdjust";

    /**
     * パラメータ番号：角度調整量
     */
    public int angleAdjust;

//***********************************************************
//  変数
//***********************************************************

    /**
     * ロータの回転角度の変数名
     */
    public static final String ROTOR_ANGLE = "RoterAngel";

    /**
     * 変数番号：ロータの回転角度
     */
    public int rotorAngle;

    /**
     * ロータの位相角度の変数名
     */
    public static final String ROTOR_PHASE = "RoterPhase";

    /**
     * 変数番号：ロータの位相角度
     */
    public int rotorPhase;

    /**
     * Ｕ相電流値の変数名
     */
    public static final String U_PHASE_CURRENT = "UPhaseCurrent";

    /**
     * 変数番号：Ｕ相電流値
     */
    public int uPhaseCurrent;

    /**
     * Ｖ相電流値の変数名
     */
    public static final String V_PHASE_CURRENT = "VPhaseCurrent";

    /**
     * 変数番号：Ｖ相電流値
     */
    public int vPhaseCurrent;

    /**
     * Ｗ相電流値の変数名
     */
    public static final String W_PHASE_CURRENT = "WPhaseCurrent";

    /**
     * 変数番号：Ｗ相電流値
     */
    public int wPhaseCurrent;

//***********************************************************
//  パラメータの初期化をし，制御ブロックに登録する．
//***********************************************************

    public CurrentBlock(ControlModel aControlModel) {
        theControlModel = aControlModel;
    }

    //***********************************************************
    //  extending by super class
    //***********************************************************
    @Override
    public void initializeControlBlock(ParameterSet aParameterSet, VariableSet aVariableSet) {
        // The base call must come first: it stores the sets and caches the arrays that the
        // registrations below and doBlock depend on.
        super.initializeControlBlock(aParameterSet, aVariableSet);
        // パラメータの初期値設定と登録
        // パラメータ番号　＝　パラメータ名　＋　パラメータ初期値　＋　設定コメント
        angleAdjust = theParameterSet.addParameter(ANGLE_ADJUST, 0.0, "[rad/2π], 角度調整量");
        // 変数の初期値設定と登録
        // 変数値と変数名とコメントとサンプル周期
        // （変数番号　＝　変数名　＋　変数初期値　＋　変数コメント　＋　自動記録指定　＋　グラフタイプ　＋　倍率　＋　オフセット）
        rotorAngle = theVariableSet.addVariable(ROTOR_ANGLE, 0.0, "[rad/2π], ロータ角度",
                false, "Ramp", 1f, 0f);
        rotorPhase = theVariableSet.addVariable(ROTOR_PHASE, 0.0, "[rad], ロータ電流位相",
                false, "Ramp", 1f, 0f);
        // The three phase currents are registered with the auto-record flag set, while the angle
        // and phase are not.
        uPhaseCurrent = theVariableSet.addVariable(U_PHASE_CURRENT, 0.0, "[A], Ｕ相電流",
                true, "Ramp", 1f, 0f);
        vPhaseCurrent = theVariableSet.addVariable(V_PHASE_CURRENT, 0.0, "[A], Ｖ相電流",
                true, "Ramp", 1f, 0f);
        wPhaseCurrent = theVariableSet.addVariable(W_PHASE_CURRENT, 0.0, "[A], Ｗ相電流",
                true, "Ramp", 1f, 0f);
    } // end of initializeControlBlock()

//***********************************************************
//  変数の値のリセットをする．
//***********************************************************

    @Override
    public void resetBlock() {
        // Zeroes the five variables this block owns; the AngleAdjust parameter keeps its value.
        super.resetBlock();
        // 必要なら，リセット値を設定する．
        // 変数値をリセットする．（変数番号　＋　リセット値）
        theVariableSet.setVariable(rotorAngle, 0.0);
        theVariableSet.setVariable(rotorPhase, 0.0);
        theVariableSet.setVariable(uPhaseCurrent, 0.0);
        theVariableSet.setVariable(vPhaseCurrent, 0.0);
        theVariableSet.setVariable(wPhaseCurrent, 0.0);
    } // end of resetBlock()

//***********************************************************
//  計算ステップで実行する．
//***********************************************************

    @Override
    public boolean doBlock() {
        // 登録変数を計算ステップに更新する．
        if (!super.doBlock()) return false;
        // Rotor angle in turns: with the default screw pitch of 0.01, a counter value of 0.025
        // gives 2.5 turns. A zero pitch yields an infinite or NaN angle, which then flows into
        // every phase current.
        var[rotorAngle] = var[theControlModel.theFeedbackBlock.feedbackCounter]
                / prm[theControlModel.theDriveBlock.screwPitch];
        // The offset is added in turns before scaling by 2π, so an AngleAdjust of 0.25 shifts the
        // phase by π/2. For example, an angle of 2.5 plus 0.25 gives 2.75 × 2π ≈ 17.28 rad.
        var[rotorPhase] = (var[rotorAngle] + prm[angleAdjust]) * 2.0 * Math.PI;
        // U takes the plain sine. With a 1 A drive current and a phase of π/2, U is 1 A while V
        // and W are each −0.5 A, so the three sum to zero apart from rounding.
        var[uPhaseCurrent] = var[theControlModel.theDriveBlock.driveCurrent] * Math.sin(var[rotorPhase]);
        // V is evaluated at the phase plus PHASE_SHIFT, which is 2π/3 radians.
        var[vPhaseCurrent] = var[theControlModel.theDriveBlock.driveCurrent]
                * Math.sin(var[rotorPhase] + PHASE_SHIFT);
        // W is evaluated at the phase minus the same 2π/3, which completes the balanced
        // three-phase set.
        var[wPhaseCurrent] = var[theControlModel.theDriveBlock.driveCurrent]
                * Math.sin(var[rotorPhase] - PHASE_SHIFT);
        return true;
    } // end of doBlock()
}
