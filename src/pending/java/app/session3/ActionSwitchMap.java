package app.session3;

import app.model.ComposerQueueAction;

/**
 * Maps each ComposerQueueAction ordinal to a fixed case number from 1 to 6, so switches stay right
 * if constants are reordered.
 */
public abstract class ActionSwitchMap {
    public static final int[] $SwitchMap$app$model$ComposerQueueAction;

    static {
        int[] is = new int[ComposerQueueAction.values().length];
        // A constant missing at runtime is skipped and its slot stays 0, which matches no case.
        try {
            is[ComposerQueueAction.EDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ComposerQueueAction.WITHDRAW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ComposerQueueAction.STEER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ComposerQueueAction.ADD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ComposerQueueAction.GET.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[ComposerQueueAction.GET_ITEM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$ComposerQueueAction = is;
    }
}
