/*
 * Lookup tables that turn enum ordinals into small case numbers for switch statements over
 * TaskState, SessionSort and ThreadBucket.
 */
package app.chat;

import app.model.SessionSort;
import app.model.TaskState;

public abstract class EnumSwitchMaps8 {
    public static final int[] $SwitchMap$app$model$TaskState;
    public static final int[] $SwitchMap$app$model$TaskGrouping;
    public static final int[] $SwitchMap$app$chat$DateSection;

    static {
        // Each array starts at 0, so any constant not listed maps to 0; WAITING_FOR_APPROVAL maps
        // to 1 and RUNNING to 2.
        int[] states = new int[TaskState.values().length];
        // If a constant is missing from the enum at run time, the NoSuchFieldError is swallowed
        // and the entry stays 0.
        try {
            states[TaskState.WAITING_FOR_APPROVAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            states[TaskState.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$TaskState = states;
        // The TaskGrouping table is filled from SessionSort ordinals: STATUS 1, DATE 2, PROJECT 3.
        int[] groupings = new int[SessionSort.values().length];
        try {
            groupings[SessionSort.STATUS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            groupings[SessionSort.DATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            groupings[SessionSort.PROJECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$TaskGrouping = groupings;
        // The DateSection table is filled from ThreadBucket, with only YESTERDAY set to 1.
        int[] sections = new int[ThreadBucket.values().length];
        try {
            sections[ThreadBucket.YESTERDAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$DateSection = sections;
    }
}
