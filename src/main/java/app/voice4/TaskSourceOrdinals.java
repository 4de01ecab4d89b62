/*
 * Builds two switch tables in the reverse order of TaskKindOrdinals: TaskLaunchMode NEW_TASK 1 and
 * EXISTING_TASK 2, and ScopeType TASK 1 and PROJECT 2. Case numbers are meaningful only against
 * this class's tables, and unlisted constants keep 0.
 */
package app.voice4;

import app.voice4.ScopeType;

// Switch indices for TaskSource and TargetKind constants.
public abstract class TaskSourceOrdinals {
    public static final int[] $SwitchMap$app$voice4$TaskSource;
    public static final int[] $SwitchMap$app$workspace$TargetKind;

    static {
        int[] iArr = new int[TaskLaunchMode.values().length];
        try {
            iArr[TaskLaunchMode.NEW_TASK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[TaskLaunchMode.EXISTING_TASK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$voice4$TaskSource = iArr;
        // Stored in the TargetKind-named field but sized and filled from ScopeType.
        int[] iArr2 = new int[ScopeType.values().length];
        try {
            iArr2[ScopeType.TASK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ScopeType.PROJECT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$workspace$TargetKind = iArr2;
    }
}
