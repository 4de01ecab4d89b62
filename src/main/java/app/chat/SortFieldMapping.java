/*
 * A switch lookup table that maps SessionSort constants to case numbers 1 to 3.
 */
package app.chat;

import app.model.SessionSort;

public abstract class SortFieldMapping {
    public static final int[] $SwitchMap$app$model$SortField;

    static {
        int[] is = new int[SessionSort.values().length];
        // NoSuchFieldError is ignored, so a missing constant leaves its slot at 0, which matches
        // no case.
        try {
            is[SessionSort.PROJECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SessionSort.STATUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SessionSort.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$SortField = is;
    }
}
