/*
 * Base class for the simulation blocks. Each block holds its control model and a shared parameter
 * set and variable set, and it reads or writes values through the integer indices those sets
 * return when a name is registered. Callers run initializeControlBlock first, then resetBlock as
 * needed, then doBlock once per calculation step. Subclasses call super before their own work in
 * every one of these methods.
 */
package block;

import data.ParameterSet;
import data.VariableSet;

import model.ControlModel;

public abstract class ControlBlock {

//***********************************************************
//  Implements fields
//***********************************************************

    /**
     * 参照する制御モデルである．
     */
    ControlModel theControlModel;

    /**
     * ブロック内で参照されるパラメータセットである．
     */
    ParameterSet theParameterSet;

    /**
     * ブロック内で参照される変数セットである．
     */
    VariableSet theVariableSet;

    /**
     * 計算ステップで更新されるパラメータの配列である．
     */
    double[] prm;

    /**
     * 計算ステップで更新される変数の配列である．
     */
    double[] var;

//***********************************************************
//  overriding by super class
//***********************************************************

    /**
     * 制御ブロックの初期化を行う．
     *
     * @param aParameterSet パラメータセットを設定する．
     * @param aVariableSet  変数セットを設定する．
     */
    public void initializeControlBlock(ParameterSet aParameterSet, VariableSet aVariableSet) {
        // 制御ブロック所属のパラメータセット，変数セットの取込み
        theParameterSet = aParameterSet;
        theVariableSet = aVariableSet;
        // These cached arrays let subclasses index values directly by registered number instead of
        // looking them up by name.
        prm = theParameterSet.getValues();
        var = theVariableSet.getValues();
    }

    /**
     * 制御ブロックに格納されている変数をリセットする．
     */
    public void resetBlock() { }

    /**
     * 制御計算を計算周期毎に実行する．
     *
     * @return 処理が正常終了すると true を返す．
     */
    public boolean doBlock() {
        // The arrays are fetched again on every step, so prm and var match what the sets hold now
        // and not only what they held at initialization.
        prm = theParameterSet.getValues();
        var = theVariableSet.getValues();
        return true;
    }
}
