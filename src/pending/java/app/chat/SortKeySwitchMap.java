package app.chat;

import app.model.SortKey;

/**
 * Maps sort key ordinals to case numbers starting at 1; an unmapped key stays 0.
 */
public abstract class SortKeySwitchMap {
    public static final int[] $SwitchMap$app$model$SortKey;

    static {
        int[] sortKeys = new int[SortKey.values().length];
        // Each entry has its own try so a missing constant skips just that entry.
        try {
            sortKeys[SortKey.PROJECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sortKeys[SortKey.STATUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sortKeys[SortKey.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$SortKey = sortKeys;
    }
}
