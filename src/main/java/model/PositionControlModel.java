/*
 * Runs a position loop on top of InterpolationModel. After the interpolation step, the position
 * error times the position gain becomes a speed target. The speed error against feedback, scaled
 * by the proportional gain, becomes a force that goes straight to driveForce before the load and
 * feedback blocks run.
 */
package model;

/**
   Position Control Model

   位置目標値を入力値とする位置フィードバック制御系のPクラス実装
   ・速度指令値は位置偏差量に位置ゲインを掛けた値
*/
public class PositionControlModel extends InterpolationModel {


    public String getControlModelName() { return ("Position Control"); }


    /**
       コントロールモデルの初期化
    */
    public void initializeControlModel(){
	super.initializeControlModel();

	longCycleRatio = 1;

	//　パラメータの設定
	theParameterSet.setParameter(positionGain,10.0);	// 位置ゲインの設定
	theParameterSet.setParameter(acceleration,4.0);	// 加速度の設定
	theParameterSet.setParameter(proportionalGain,4.0);	// 比例ゲインの設定

	//　変数の設定
	theVariableSet.setDrawFlag(forceCommand,true);			// 駆動力を表示
	theVariableSet.setDrawFlag(theFeedbackBlock.position,true);	// 位置出力値の表示
	theVariableSet.setDrawFlag(theFeedbackBlock.speed,true);	// 速度出力値の表示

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
	super.resetModel();
    }


    /**
       モデルの計算式
       ControlModelから呼び出される。
    */
    public boolean doModel(){
	if(!callSuperDoModel()) return false;				// 親クラスの計算式を特別に呼び出す

	super.interpolation();					// 補間計算 (InterpolationModel)


	// 位置フィードバック制御の演算
	var[positionError] = var[positionReference]-var[theFeedbackBlock.position];
	// For example, a gain of 10 and a position error of 0.1 give a speed target of 1.0; with a
	// feedback speed of 0.4, the error is 0.6 and the force is 4.0 × 0.6 = 2.4.
	var[speedError] = prm[positionGain]*var[positionError]-var[theFeedbackBlock.speed]; // 速度偏差量
	var[forceCommand] = prm[proportionalGain]*var[speedError]; // 駆動力指令値
	var[driveForce] = var[forceCommand];


	// ブロックの計算処理
	if(!theLoadBlock.doBlock()) 	  return false;		// 負荷系の計算
	if(!theFeedbackBlock.doBlock())	  return false;		// フィードバック系の計算

	theVariableSet.restoreValues();			// 変数配列の復帰
	return true;
    }

}
