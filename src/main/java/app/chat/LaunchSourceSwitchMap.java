/*
 * RESUME, INSTALL and UNKNOWN receive cases 1, 2 and 3; each store is guarded, so a constant
 * missing at run time reads 0, like any ordinal without an entry.
 */
package app.chat;

import app.model.LaunchKind;

/**
 * Maps each LaunchKind ordinal to a stable case number.
 */
public abstract class LaunchSourceSwitchMap {
    public static final int[] $SwitchMap$app$model$LaunchSource;

    static {
        int[] is = new int[LaunchKind.values().length];
        try {
            is[LaunchKind.RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[LaunchKind.INSTALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[LaunchKind.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$LaunchSource = is;
    }
}
