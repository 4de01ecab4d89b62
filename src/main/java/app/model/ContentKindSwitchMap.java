/*
 * Builds a table from ContentKind ordinals to case numbers 1 through 11 in listed order, IMAGE 1
 * up to UNSUPPORTED 11. Any constant not listed keeps 0, which no assignment uses. Each entry sits
 * in its own try block catching NoSuchFieldError, so one absent constant is skipped while the rest
 * of the table still fills.
 */
package app.model;

public abstract class ContentKindSwitchMap {
    public static final int[] $SwitchMap$app$model$ContentKind;

    static {
        // Sized by values().length so indexing by any ordinal stays in bounds.
        int[] ordinals = new int[ContentKind.values().length];
        try {
            ordinals[ContentKind.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContentKind.ANIMATED_IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContentKind.PDF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContentKind.AUDIO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContentKind.VIDEO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContentKind.HTML.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContentKind.MARKDOWN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContentKind.TABULAR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContentKind.TEXT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContentKind.EXTERNAL_DOCUMENT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ContentKind.UNSUPPORTED.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$ContentKind = ordinals;
    }
}
