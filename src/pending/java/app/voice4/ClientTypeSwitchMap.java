package app.voice4;

import app.model.ClientType;

/**
 * Maps each ClientType ordinal to a case number from 1 to 5. A constant that is missing at runtime
 * leaves its slot at 0 and is not an error.
 */
public abstract class ClientTypeSwitchMap {
    // ordinal lookup table used by switches over ClientType
    public static final int[] $SwitchMap$app$model$ClientType;

    static {
        int[] table = new int[ClientType.values().length];
        try {
            table[ClientType.IDE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[ClientType.EDITOR_AGENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[ClientType.ALNEVIO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[ClientType.BRIDGE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[ClientType.CLOUD.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app$model$ClientType = table;
    }
}
