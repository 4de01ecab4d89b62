package app.chat;

import app.model.SortField;

/**
 * Maps enum ordinals to switch indexes starting at 1.
 */
public abstract class SortFieldMapping {
    public static final int[] $SwitchMap$app$model$SortField;

    static {
        int[] is = new int[SortField.values().length];
        // Constants missing at runtime are skipped, leaving their slot at 0.
        try {
            is[SortField.PROJECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SortField.STATUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SortField.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$SortField = is;
    }
}
