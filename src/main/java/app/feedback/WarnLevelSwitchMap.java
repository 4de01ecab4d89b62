/*
 * Maps the LogLevel.WARN ordinal to case 1 for a switch. Every other level stays at 0.
 */
package app.feedback;

import app.diagnostics.LogLevel;

public abstract class WarnLevelSwitchMap {
    public static final int[] $SwitchMap$app$diagnostics$LogLevel;

    static {
        int[] mapping = new int[LogLevel.values().length];
        try {
            mapping[LogLevel.WARN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$diagnostics$LogLevel = mapping;
    }
}
