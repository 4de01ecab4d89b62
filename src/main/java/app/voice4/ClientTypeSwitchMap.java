package app.voice4;

import app.model.EnvironmentType;

/**
 * Maps each EnvironmentType ordinal to a case number from 1 to 5. A constant that is missing at runtime
 * leaves its slot at 0 and is not an error.
 */
public abstract class ClientTypeSwitchMap {
    // ordinal lookup table used by switches over EnvironmentType
    public static final int[] $SwitchMap$app$model$ClientType;

    static {
        int[] table = new int[EnvironmentType.values().length];
        try {
            table[EnvironmentType.IDE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[EnvironmentType.EDITOR_AGENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[EnvironmentType.ALNEVIO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[EnvironmentType.BRIDGE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[EnvironmentType.CLOUD.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app$model$ClientType = table;
    }
}
