/*
 * Builds a table indexed by EnvironmentType ordinal that numbers the five listed constants 1 to 5
 * in the order they appear; any other constant reads 0. Each assignment has its own try block, so
 * a constant missing at run time leaves only its own slot at 0 and the others are still filled.
 */
package app.session2;

import app.model.EnvironmentType;

public abstract class RuntimeModeSwitchMap {
    public static final int[] $SwitchMap$app$model$RuntimeMode;

    static {
        int[] ordinals = new int[EnvironmentType.values().length];
        try {
            ordinals[EnvironmentType.CLOUD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[EnvironmentType.IDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[EnvironmentType.EDITOR_AGENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[EnvironmentType.ALNEVIO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[EnvironmentType.BRIDGE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$RuntimeMode = ordinals;
    }
}
