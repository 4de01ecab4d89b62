/*
 * Builds a table from ToolKind ordinals to case numbers 1 to 5 in listed order, with WEB_SEARCH at
 * 4 and WEB_FETCH at 5 kept distinct; any unlisted kind reads 0. Each assignment catches
 * NoSuchFieldError, so an absent constant is skipped.
 */
package app.model;

public abstract class ToolTypeSwitchMap {
    public static final int[] $SwitchMap$app$model$ToolType;

    static {
        int[] ordinals = new int[ToolKind.values().length];
        try {
            ordinals[ToolKind.BASH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ToolKind.FILE_WRITE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ToolKind.FILE_EDIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ToolKind.WEB_SEARCH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ToolKind.WEB_FETCH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$ToolType = ordinals;
    }
}
