/*
 * Maps each EnvironmentType ordinal to a fixed case number, 1 for CLOUD through 5 for ALNEVIO, for
 * use by switch statements.
 */
package app.session2;

import app.model.EnvironmentType;

public abstract class ControlSessionKindMap {

    public static final int[] $SwitchMap$app$model$EnvironmentType;

    // Switch lookup table over EnvironmentType ordinals.
    static {
        int[] mapping = new int[EnvironmentType.values().length];
        try {
            // If a constant no longer exists at runtime, the error is swallowed and its slot stays
            // 0, as do any types not listed here.
            mapping[EnvironmentType.CLOUD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EnvironmentType.BRIDGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EnvironmentType.IDE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EnvironmentType.EDITOR_AGENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EnvironmentType.ALNEVIO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$EnvironmentType = mapping;
    }
}
