package app.chat;

import app.model.TodoStatus;

public abstract class TodoStatusSwitchMaps {
    public static final int[] $SwitchMap$app$model$TodoStatus;

    static {
        int[] iArr = new int[TodoStatus.values().length];
        try {
            iArr[TodoStatus.COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[TodoStatus.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[TodoStatus.PENDING.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[TodoStatus.IN_PROGRESS.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$model$TodoStatus = iArr;
    }
}
