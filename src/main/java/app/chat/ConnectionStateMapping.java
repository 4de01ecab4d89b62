/*
 * Lookup table from ConnectionStatus ordinals to switch case numbers. CONNECTED maps to 1,
 * DISCONNECTED to 2 and UNKNOWN to 3, and any other ordinal stays 0.
 */
package app.chat;

import app.model.ConnectionStatus;

public abstract class ConnectionStateMapping {
    public static final int[] $SwitchMap$app$model$ConnectionStatus;

    static {
        int[] ordinals = new int[ConnectionStatus.values().length];
        // Each entry is guarded on its own, so a constant missing at runtime leaves only its slot
        // at 0 instead of failing class initialization.
        try {
            ordinals[ConnectionStatus.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinals[ConnectionStatus.DISCONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            ordinals[ConnectionStatus.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$app$model$ConnectionStatus = ordinals;
    }
}
