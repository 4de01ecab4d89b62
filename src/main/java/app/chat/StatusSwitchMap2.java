/*
 * Lookup table from each TaskStatus ordinal to a case number, PENDING 1, IN_PROGRESS 2, COMPLETED
 * 3 and FAILED 4, used when switching on TaskStatus; any other constant maps to 0.
 */
package app.chat;

import app.model.TaskStatus;

public abstract class StatusSwitchMap2 {
    public static final int[] $SwitchMap$app$model$TaskStatus;

    static {
        int[] ordinals = new int[TaskStatus.values().length];
        // Each entry is set inside its own try, so a constant missing at run time raises
        // NoSuchFieldError, which is swallowed, and the remaining entries still fill in.
        try {
            ordinals[TaskStatus.PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TaskStatus.IN_PROGRESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TaskStatus.COMPLETED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TaskStatus.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$TaskStatus = ordinals;
    }
}
