package app.voice4;

import app.workspace.TargetKind;

// Switch indices for TargetKind and TaskSource constants.
public abstract class TaskKindOrdinals {
    /**
     * Case numbers here are the reverse of those in TaskSourceOrdinals. PROJECT is 1 and TASK is
     * 2.
     */
    public static final int[] $SwitchMap$app$workspace$TargetKind;
    public static final int[] $SwitchMap$app$voice4$TaskSource;

    static {
        int[] iArr = new int[TargetKind.values().length];
        try {
            iArr[TargetKind.PROJECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[TargetKind.TASK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$workspace$TargetKind = iArr;
        // EXISTING_TASK is 1 and NEW_TASK is 2. A missing constant stays 0.
        int[] iArr2 = new int[TaskSource.values().length];
        try {
            iArr2[TaskSource.EXISTING_TASK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[TaskSource.NEW_TASK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$voice4$TaskSource = iArr2;
    }
}
