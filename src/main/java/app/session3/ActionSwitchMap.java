/*
 * Builds, once at class load, a lookup table from each ComposerOperation ordinal to a stable case
 * number. A switch can then branch on the table entry, which does not change when the constants
 * are reordered and their ordinals shift.
 */
package app.session3;

import app.model.ComposerOperation;

/**
 * Maps each ComposerOperation ordinal to a fixed case number from 1 to 6, so switches stay right
 * if constants are reordered.
 */
public abstract class ActionSwitchMap {
    public static final int[] $SwitchMap$app$model$ComposerQueueAction;

    static {
        // The array has one slot per constant, and any constant not listed below keeps 0, which
        // matches no case.
        int[] is = new int[ComposerOperation.values().length];
        // Each assignment has its own try, so a constant that is absent at run time leaves only
        // its own slot at 0 instead of failing the whole table.
        try {
            is[ComposerOperation.EDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ComposerOperation.WITHDRAW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ComposerOperation.STEER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ComposerOperation.ADD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ComposerOperation.GET.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[ComposerOperation.GET_ITEM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$ComposerQueueAction = is;
    }
}
