/*
 * Builds two ordinal-to-case-number tables once, when the class loads. The first covers ImageError
 * (SOURCE_TOO_LARGE 1, OUTPUT_TOO_LARGE 2, CANNOT_OPEN 3, CANNOT_DECODE 4). The second covers
 * AttachmentKind2 (Image 1, File 2). Each write catches NoSuchFieldError, so a constant absent at
 * run time leaves its slot 0, which a switch treats as its default branch.
 */
package app.chat;

import app.chat.ui.ImageError;

public abstract class ErrorTypeSwitchMap {
    public static final int[] $SwitchMap$app$chat$ImportErrorType;
    public static final int[] $SwitchMap$app$chat$AttachmentKind;

    static {
        int[] is = new int[ImageError.values().length];
        try {
            is[ImageError.SOURCE_TOO_LARGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageError.OUTPUT_TOO_LARGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageError.CANNOT_OPEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageError.CANNOT_DECODE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$ImportErrorType = is;
        int[] is1 = new int[AttachmentKind2.values().length];
        try {
            is1[AttachmentKind2.Image.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[AttachmentKind2.File.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$AttachmentKind = is1;
    }
}
