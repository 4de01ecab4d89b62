/*
 * Builds two switch tables: ScopeType PROJECT 1 and TASK 2, and TaskLaunchMode EXISTING_TASK 1 and
 * NEW_TASK 2. TaskSourceOrdinals numbers the same constants the other way round. A switch must
 * therefore read the table from the class it was written against.
 */
package app.voice4;

import app.voice4.ScopeType;

// Switch indices for TargetKind and TaskSource constants.
public abstract class TaskKindOrdinals {
    public static final int[] $SwitchMap$app$workspace$TargetKind;
    public static final int[] $SwitchMap$app$voice4$TaskSource;

    static {
        int[] iArr = new int[ScopeType.values().length];
        try {
            iArr[ScopeType.PROJECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ScopeType.TASK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$workspace$TargetKind = iArr;
        // Stored in the TaskSource-named field but sized and filled from TaskLaunchMode; unlisted
        // constants keep 0.
        int[] iArr2 = new int[TaskLaunchMode.values().length];
        try {
            iArr2[TaskLaunchMode.EXISTING_TASK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[TaskLaunchMode.NEW_TASK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$voice4$TaskSource = iArr2;
    }
}
