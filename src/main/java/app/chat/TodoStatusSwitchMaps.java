/*
 * Maps ExecutionStatus constants to case numbers once, at class initialisation: COMPLETED is 1,
 * FAILED is 2, PENDING is 3 and IN_PROGRESS is 4, and any other constant reads 0.
 */
package app.chat;

import app.model.ExecutionStatus;

public abstract class TodoStatusSwitchMaps {
    public static final int[] $SwitchMap$app$model$TodoStatus;

    static {
        int[] iArr = new int[ExecutionStatus.values().length];
        try {
            iArr[ExecutionStatus.COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ExecutionStatus.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        // A constant missing at run time is skipped by catching NoSuchFieldError, which leaves its
        // slot at 0.
        try {
            iArr[ExecutionStatus.PENDING.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ExecutionStatus.IN_PROGRESS.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$model$TodoStatus = iArr;
    }
}
