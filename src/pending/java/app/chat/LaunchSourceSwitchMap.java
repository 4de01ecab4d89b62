package app.chat;

import app.model.LaunchSource;

/**
 * Maps each LaunchSource ordinal to a stable case number.
 */
public abstract class LaunchSourceSwitchMap {
    public static final int[] $SwitchMap$app$model$LaunchSource;

    static {
        int[] is = new int[LaunchSource.values().length];
        try {
            // A missing constant is left at 0 and goes to the default case.
            is[LaunchSource.RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[LaunchSource.INSTALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[LaunchSource.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$LaunchSource = is;
    }
}
