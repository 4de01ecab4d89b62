/*
 * Builds once an int table from each StepResult ordinal to a case number: UNAVAILABLE 1,
 * NO_CREDENTIAL 2, INTERRUPTED 3, FAILED 4. Any other constant keeps 0, as does one absent at run
 * time, whose NoSuchFieldError is caught.
 */
package app.auth.model;

import app.auth.credential.StepResult;

/**
 * Ordinal lookup table for switches over {@link StepResult}.
 */
public abstract class ResultSwitchMap {
    public static final int[] $SwitchMap$app$auth$credential$StepResult;

    static {
        int[] ordinals = new int[StepResult.values().length];
        try {
            ordinals[StepResult.UNAVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[StepResult.NO_CREDENTIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[StepResult.INTERRUPTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[StepResult.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$auth$credential$StepResult = ordinals;
    }
}
