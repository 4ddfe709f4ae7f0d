/*
 * Builds every control model through a fresh ControlModel and picks one by index. It initializes
 * and resets that model, steps it with doModel, and reads named variables to check the end state.
 * The checks cover several results: position models settle at 0.6 and speed models at their
 * command. The current model's three phases stay balanced, and the identification estimates
 * approach their targets. A reset followed by the same number of steps reproduces the same values.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import data.Parameter;
import data.VariableSet;

import org.junit.jupiter.api.Test;

/**
 * Each model, run for a fixed count of steps, settles where its physics says.
 */
class ControlModelTest {

  /**
   * A new mainModel is built on each call, so no two runs share a model. The chosen model is
   * initialized and reset before any doModel step.
   */
  static ControlModel run(int index, int steps) {
    ControlModel mainModel = new ControlModel();
    mainModel.createAllControlModels();
    ControlModel aModel = mainModel.getControlModel(index);
    aModel.initializeControlModel();
    aModel.resetModel();
    for (int i = 0; i < steps; i++) {
      aModel.doModel();
    }
    return aModel;
  }

  /**
   * Searches the variables by name and throws on a miss, so a misspelled name fails the test with
   * that name.
   */
  static double value(ControlModel aModel, String name) {
    VariableSet aVariableSet = aModel.getVariableSet();
    for (int i = 0; i < aVariableSet.getNumberOfDatum(); i++) {
      if (name.equals(aVariableSet.getVariable(i).getName())) return aVariableSet.getVariable(i).getValue();
    }
    throw new AssertionError("no variable " + name);
  }

  @Test
  void positionModelsReachThePositionCommand() {
    // Each of these indexes must end with its position at the 0.6 reference and with its speed at
    // rest, within 1e-3.
    for (int index : new int[] {0, 4, 5, 6, 8}) {
      ControlModel aModel = run(index, 3000);
      assertEquals(0.6, value(aModel, "PositionReference"), 1e-9, aModel.getControlModelName());
      assertEquals(0.6, value(aModel, "Position"), 1e-3, aModel.getControlModelName());
      assertEquals(0.0, value(aModel, "Speed"), 1e-3, aModel.getControlModelName());
    }
  }

  @Test
  void speedModelsReachTheSpeedCommand() {
    ControlModel step = run(1, 2000);
    assertEquals(value(step, "SpeedStep"), value(step, "Speed"), 1e-3);
    assertEquals(1.0, value(step, "Speed"), 1e-3);
    assertEquals(0.8, value(run(2, 3000), "Speed"), 1e-3);
    // the integral term carries the friction force 0.2 * speed
    ControlModel pid = run(3, 3000);
    assertEquals(1.0, value(pid, "Speed"), 1e-3);
    // The speed is 1.0, so the friction force is 0.2 × 1.0 = 0.2, and the integral term settles at
    // that value.
    assertEquals(0.2, value(pid, "IntegralCompensation"), 1e-3);
  }

  @Test
  void currentModelSplitsTheDriveCurrentIntoBalancedPhases() {
    ControlModel aModel = run(6, 500);
    double u = value(aModel, "UPhaseCurrent");
    double v = value(aModel, "VPhaseCurrent");
    double w = value(aModel, "WPhaseCurrent");
    // Balanced phases sum to zero, and their squares sum to 1.5·I². For example, with a drive
    // current of 2 the squares sum to 6.
    assertEquals(0.0, u + v + w, 1e-12);
    assertEquals(1.5 * Math.pow(value(aModel, "DriveCurrent"), 2), u * u + v * v + w * w, 1e-9);
    // the rotor angle counts turns: U follows it by 2π a turn
    assertEquals(value(aModel, "DriveCurrent") * Math.sin(2 * Math.PI * value(aModel, "RoterAngel")), u, 1e-9);
  }

  @Test
  void aParameterWithoutLimitsHoldsANegativeValue() {
    // With zero steps the model has only been initialized and reset, so the root still holds its
    // starting value.
    AdaptiveControlModel adaptive = (AdaptiveControlModel) run(8, 0);
    Parameter root = adaptive.getParameterSet().getParameter(adaptive.desirableRoot);
    assertEquals(-20.0, root.getValue());
    assertTrue(root.checkMinimum(-20.0));
    assertEquals(-20.0, root.limitMinimum(-20.0));
  }

  @Test
  void identificationEstimatesInertiaAndFriction() {
    ControlModel identification = run(7, 2000);
    assertEquals(0.1, value(identification, "Estimated_Inertia"), 0.005);
    assertEquals(0.05, value(identification, "Estimated_Friction"), 0.002);
    // the adaptive model derives its speed gain from the estimates and the root -20
    ControlModel adaptive = run(8, 2000);
    // With an inertia of 0.1, a root of -20 and a friction of 0.05, the gain is -2·0.1·(-20) -
    // 0.05 = 4.0 - 0.05 = 3.95.
    assertEquals(-2 * value(adaptive, "Estimated_Inertia") * -20.0 - value(adaptive, "Estimated_Friction"),
        value(adaptive, "Estimated_SpeedGain"), 1e-9);
  }

  @Test
  void resetStartsTheSimulationOver() {
    // Every model index is replayed, from 0 up to the count of model classes.
    for (int index = 0; index < ControlModel.getNumberOfControlModelClass(); index++) {
      ControlModel aModel = run(index, 300);
      // A copy is saved so the comparison is made against the first run's values as they stood
      // after 300 steps.
      double[] first = aModel.getVariableSet().getValues().clone();
      aModel.resetModel();
      for (int i = 0; i < 300; i++) {
        aModel.doModel();
      }
      assertArrayEquals(first, aModel.getVariableSet().getValues(), aModel.getControlModelName());
    }
  }
}
