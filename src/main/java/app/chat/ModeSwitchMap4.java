/*
 * Builds a lookup once when the class loads: BRIDGE maps to 1, EDITOR_AGENT to 2, and every other
 * ordinal stays 0. Each write has its own NoSuchFieldError catch, so a missing constant only
 * leaves its own slot at 0.
 */
package app.chat;

import app.model.EnvironmentType;

// Maps each EnvironmentType ordinal to its switch case index.
public abstract class ModeSwitchMap4 {
    public static final int[] $SwitchMap$model$EnvironmentType;

    static {
        int[] is = new int[EnvironmentType.values().length];
        try {
            is[EnvironmentType.BRIDGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[EnvironmentType.EDITOR_AGENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$EnvironmentType = is;
    }
}
