/*
 * Builds, once at class load, an int table indexed by SessionSort ordinal that maps PROJECT,
 * STATUS and DATE to 1, 2 and 3. Any other constant is left at 0.
 */
package app.chat;

import app.model.SessionSort;

public abstract class SortKeySwitchMap {
    public static final int[] $SwitchMap$app$model$SortKey;

    static {
        int[] sortKeys = new int[SessionSort.values().length];
        try {
            sortKeys[SessionSort.PROJECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sortKeys[SessionSort.STATUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sortKeys[SessionSort.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$SortKey = sortKeys;
    }
}
