/*
 * Derives the measured position and speed from the simulated load position on each step. The load
 * position times a factor becomes the counter value. The speed is the difference between the
 * counter and the previous position, divided by the sampling time. The counter value then becomes
 * the new position. Until the last assignment, the position variable still holds the previous
 * step's value, which is why the speed must be computed before it.
 */
package block;

import data.ParameterSet;
import data.VariableSet;

import model.ControlModel;

/***************************************************
 * 負荷の位置計算値からフィードバック・カウンタ値，
 * 位置および速度を計算する．
 ***************************************************/
public class FeedbackBlock extends ControlBlock {

//***********************************************************
//  パラメータ
//***********************************************************

    /**
     * パラメータの変数名：位置係数
     */
    public static final String POSITION_FACTOR = "PositionFactor";

    /**
     * パラメータ番号：位置係数
     */
    public int positionFactor;

//***********************************************************
//  変数
//***********************************************************

    /**
     * 変数の変数名：フィードバック・カウンタ
     */
    public static final String FEEDBACK_COUNTER = "FeedbackCounter";

    /**
     * 変数番号：フィードバック・カウンタ値
     */
    public int feedbackCounter;

    /**
     * 変数の変数名：位置値
     */
    public static final String POSITION = "Position";

    /**
     * 変数番号：位置値
     */
    public int position;

    /**
     * 変数の変数名：位置値の時間微分の速度値
     */
    public static final String SPEED = "Speed";

    /**
     * 変数番号：時間微分の速度値
     */
    public int speed;

//***********************************************************
//  パラメータの初期化をし，制御ブロックに登録する．
//***********************************************************

    public FeedbackBlock(ControlModel aControlModel) {
        theControlModel = aControlModel;
    }

    //***********************************************************
    //  extending by super class
    //***********************************************************
    @Override
    public void initializeControlBlock(ParameterSet aParameterSet, VariableSet aVariableSet) {
        // The base call stores the sets that the registrations below use.
        super.initializeControlBlock(aParameterSet, aVariableSet);
        // パラメータの初期値設定と登録
        // パラメータ番号　＝　パラメータ名　＋　パラメータ初期値　＋　設定コメント
        positionFactor = theParameterSet.addParameter(POSITION_FACTOR, 1.0, "[non], 位置係数");
        // 変数の初期値設定と登録
        // 変数値と変数名とコメントとサンプル周期
        // （変数番号　＝　変数名　＋　変数初期値　＋　変数コメント　＋　自動記録指定　＋　グラフタイプ　＋　倍率　＋　オフセット）
        feedbackCounter = theVariableSet.addVariable(FEEDBACK_COUNTER, 0.0, "[pulse],フィードバック・カウンタ",
                false, "Step", 1f, 0f);
        // Position and speed are registered with the shorter addVariable form, which takes no
        // initial value or graph settings.
        position = theVariableSet.addVariable(POSITION, "[m],位置");
        speed = theVariableSet.addVariable(SPEED, "[m/sec],速度");
    } // end of initializeControlBlock()

//***********************************************************
//  変数の値のリセットをする．
//***********************************************************

    @Override
    public void resetBlock() {
        super.resetBlock();
        // 必要なら，リセット値を設定する．
        // 変数値をリセットする．（変数番号　＋　リセット値）
        theVariableSet.setVariable(feedbackCounter, 0.0);
        theVariableSet.setVariable(position, 0.0);
        theVariableSet.setVariable(speed, 0.0);
    } // end of resetBlock()

//***********************************************************
//  計算ステップで実行する．
//***********************************************************

    @Override
    public boolean doBlock() { // 登録変数を計算ステップに更新する．
        if (!super.doBlock()) return false;
        // This uses whatever the load block's simulated position holds when this block runs.
        var[feedbackCounter] = prm[positionFactor] * var[theControlModel.theLoadBlock.positionSimulated];
        // Backward difference: a counter of 0.0102, a previous position of 0.0100 and a sampling
        // time of 0.001 give a speed of 0.2. A zero sampling time makes the result infinite or
        // NaN.
        var[speed] = (var[feedbackCounter] - var[position]) / prm[theControlModel.samplingTime];
        // This must follow the speed line; if the two were swapped, the difference would be zero
        // on every step.
        var[position] = var[feedbackCounter];
        return true;
    } // end of doBlock()
}
