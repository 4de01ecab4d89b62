/*
 * Maps TaskStatus ordinals to switch case numbers 1 to 5, from IN_PROGRESS through HIDDEN; any
 * status not listed stays 0. Each entry has its own NoSuchFieldError catch, so one unresolved
 * constant leaves only its own slot at 0.
 */
package app.chat;

public abstract class JobStateMapping {
    public static final int[] $SwitchMap$app$chat$JobState;

    static {
        int[] iArr = new int[TaskStatus.values().length];
        try {
            iArr[TaskStatus.IN_PROGRESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[TaskStatus.COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[TaskStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[TaskStatus.TIMED_OUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[TaskStatus.HIDDEN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$JobState = iArr;
    }
}
