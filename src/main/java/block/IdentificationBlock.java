/*
 * Estimates the load's friction and inertia online with a recursive least-squares update. On each
 * step it shifts the drive force and measured speed into short histories and builds a two-element
 * regressor from the previous force and the negated previous speed. It predicts the speed from the
 * current estimates and corrects them by the prediction error, weighted through a matrix that
 * starts as gamma times the identity. The two estimates are then converted into a physical
 * friction and inertia. The local arrays are only allocated in initializeControlBlock, so
 * resetBlock and doBlock require that call first.
 */
package block;

import data.ParameterSet;
import data.VariableSet;

import model.ControlModel;

/* *************************************************
 * 同定モデルが配備されている．
 * 一般論で言う逐次型同定法が実装されている．
 ***************************************************/
public class IdentificationBlock extends ControlBlock {

//***********************************************************
//  Implements fields
//***********************************************************

    /*
    * 同定モデルの定数
    */
    private static final int NU  = 6;          //入力値の配列サイズ
    private static final int NY  = 6;          //出力値の配列サイズ
    private static final int NA  = 1;          //伝達関数における分母多項式の項数
    private static final int NB  = 0;          //伝達関数における分子多項式の項数
    private static final int NP  = 2;          //推定定数項配列値
    private static final int TIME_DELAY = 1;   //同定モデルの遅れ時間

    private double[] u;  //入力値の配列
    private double[] y;  //出力値の配列
    private double[] theta; //同定計算用の配列
    private double[] phi;   //同定計算用の配列

    private double yError;   //モデル推定出力値の誤差値
    private double[][] tau;  //同定計算用の配列
    private double yEstimated; //モデル推定出力値
    private double[] tauPhi; //同定計算用の変数
    private double denomi;   //同定計算用の変数

//***********************************************************
//  パラメータ
//***********************************************************

    /**
     * パラメータの変数名：同定モデルのγゲイン
     */
    public static final String GAMMA = "Gamma";

    /**
     * パラメータ番号：同定モデルのγゲイン
     */
    public int gamma;

//***********************************************************
//  変数
//***********************************************************

    /**
     * 変数の変数名：推定摩擦係数
     */
    public static final String E_FRICTION = "Estimated_Friction";

    /**
     * 変数番号：推定粘性摩擦係数
     */
    public int estimatedFriction;

    /**
     * 変数の変数名：推定慣性質量
     */
    public static final String E_INERTIA = "Estimated_Inertia";

    /**
     * 変数番号：推定慣性質量
     */
    public int estimatedInertia;

//***********************************************************
//  パラメータの初期化をし，制御ブロックに登録する．
//***********************************************************

    public IdentificationBlock(ControlModel aControlModel) {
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
        gamma = theParameterSet.addParameter(GAMMA, 1000.0, "[non], 同定誤差ゲイン");
        // The array is re-read so that resetVariables below reads prm[gamma] from the array as it
        // stands after registration.
        prm = theParameterSet.getValues();

        // 変数の初期値設定と登録
        // 変数値と変数名とコメントとサンプル周期
        // （変数番号　＝　変数名　＋　変数初期値　＋　変数コメント　＋　自動記録指定　＋　グラフタイプ　＋　倍率　＋　オフセット）
        estimatedInertia = theVariableSet.addVariable(E_INERTIA, 0.0, "[kg], 推定慣性質量",
                true, "Ramp", 1f, 0f);
        estimatedFriction = theVariableSet.addVariable(E_FRICTION, 0.0, "[N/m/sec], 推定摩擦係数",
                true, "Ramp", 1f, 0f);

        u = new double[NU]; //入力値配列
        y = new double[NY]; //出力値配列
        theta = new double[NP]; //同定計算用の配列
        phi = new double[NP];   //同定計算用の配列
        tau = new double[NP][NP]; //同定計算用の配列
        tauPhi = new double[NP]; //同定計算用の変数

        // This needs the arrays allocated just above, and it seeds tau from gamma. Gamma must
        // therefore be registered before this call, and a later change to gamma only takes effect
        // at the next reset.
        resetVariables();
    } // end of initializeControlBlock()

//***********************************************************
//  変数の値のリセットをする．
//***********************************************************

    @Override
    public void resetBlock() {
        super.resetBlock();
        // 必要なら，リセット値を設定する．
        // 変数値をリセットする．（変数番号　＋　リセット値）
        theVariableSet.setVariable(estimatedInertia, 0.0);
        theVariableSet.setVariable(estimatedFriction, 0.0);
        resetVariables();
    } // end of resetBlock()

    // ローカル配列・変数をリセットする．
    private void resetVariables() {
        // This clears the histories, the estimates and the work values. It sets tau to gamma on
        // the diagonal, so the default of 1000 gives [[1000, 0], [0, 1000]] and the first errors
        // move theta strongly.
        int i, j;
        for (i = 0; i < NU; i++) u[i] = 0;
        for (i = 0; i < NY; i++) y[i] = 0;
        for (i = 0; i < NP; i++) {
            theta[i] = 0;
            phi[i] = 0;
            tauPhi[i] = 0;
            for (j = 0; j < NP; j++) {
                if (i == j) tau[i][j] = prm[gamma];
                else tau[i][j] = 0;
            }
        }
        yError = 0;
        yEstimated = 0;
        denomi = 0;
    } // end of resetVariables()

//***********************************************************
//  計算ステップで実行する．
//***********************************************************

    @Override
    public boolean doBlock() { // 登録変数を計算ステップに更新する．
        if (!super.doBlock()) return false;
        int k, l;
        // 入力値を構成する．
        for (k = NU - 1; k > 0; k--) u[k] = u[k - 1];
        // Older forces move one slot back before the newest is stored. As a result, u[1] holds the
        // previous step's force, which the regressor takes through TIME_DELAY.
        u[0] = var[theControlModel.driveForce];
        // 出力値を構成する．
        for (k = NY - 1; k > 0; k--) y[k] = y[k - 1];
        // The measured speed comes from the feedback block, so the model is fitted to measured
        // speed rather than simulated speed.
        y[0] = var[theControlModel.theFeedbackBlock.speed];
        // 同定計算用の入力要素を計算する．
        for (l = 0; l < NA; l++) phi[l] = u[l + TIME_DELAY];
        // With NA = 1 and NP = 2 the regressor is [u[1], −y[1]]. The model is therefore y[k] =
        // theta0·u[k−1] − theta1·y[k−1].
        for (l = NA; l < NP; l++) phi[l] = -y[l];
        // 同定計算用の推定出力値を計算する．
        yEstimated = 0;
        // The prediction is the dot product of theta and phi; the error against the newest speed
        // drives the update below.
        for (l = 0; l < NP; l++) {
            yEstimated += theta[l] * phi[l];
        }
        // 同定LOOPにおけるモデル推定出力値の誤差を計算する．
        yError = y[0] - yEstimated;
        // 同定モデルに対する同定計算を行う．---------------------------------
        for (l = 0; l < NP; l++) {
            // tauPhi is tau times phi. It is computed once and reused for the denominator, the
            // theta step and the tau update.
            tauPhi[l] = 0;
            for (int m = 0; m < NP; m++)
                tauPhi[l] += tau[l][m] * phi[m];
        }
        // The denominator is 1 + phiᵀ·tau·phi. The leading 1 keeps it at least 1 whenever the
        // quadratic term is non-negative.
        denomi = 1;
        for (l = 0; l < NP; l++) denomi += phi[l] * tauPhi[l];
        // Example right after a reset with gamma 1000 and phi = [1, 0]: tauPhi = [1000, 0] and the
        // denominator is 1001, so theta0 moves by 1000/1001 of the error.
        for (l = 0; l < NP; l++) theta[l] += tauPhi[l] * yError / denomi;
        // tau is reduced by tauPhi·tauPhiᵀ divided by the denominator, so directions the data has
        // already excited get smaller corrections later.
        for (l = 0; l < NP; l++)
            for (int m = 0; m < NP; m++)
                tau[l][m] -= (tauPhi[l] * tauPhi[m]) / denomi;
        // 同定結果の計算を行う．---------------------------------------------
        var[estimatedFriction] = (1 + theta[1]) / theta[0];
        // This follows the sampled first-order model of a mass with viscous friction, where
        // −theta1 = e^(−f·T/m) and theta0 = (1 + theta1)/f. For example, with f = 1, m = 0.1 and T
        // = 0.001, theta1 ≈ −0.99005 and theta0 ≈ 0.00995, which give back f = 1 and m = 0.1.
        // While theta0 is 0, as after a reset, the friction result is infinite or NaN.
        var[estimatedInertia] = -var[estimatedFriction] * prm[theControlModel.samplingTime] / Math.log(-theta[1]);
        // 変数セットの値を戻す．
        theVariableSet.restoreValues();
        return true;
    } // end of doBlock()
}
