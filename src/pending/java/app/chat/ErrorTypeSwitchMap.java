package app.chat;

/**
 * Maps ImportErrorType ordinals to case numbers 1 through 4, and AttachmentKind ordinals to Image
 * 1 and File 2.
 */
public abstract class ErrorTypeSwitchMap {
    public static final int[] $SwitchMap$app$chat$ImportErrorType;
    public static final int[] $SwitchMap$app$chat$AttachmentKind;

    static {
        int[] is = new int[ImportErrorType.values().length];
        try {
            is[ImportErrorType.SOURCE_TOO_LARGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImportErrorType.OUTPUT_TOO_LARGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImportErrorType.CANNOT_OPEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImportErrorType.CANNOT_DECODE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$ImportErrorType = is;
        int[] is1 = new int[AttachmentKind.values().length];
        try {
            is1[AttachmentKind.Image.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[AttachmentKind.File.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$AttachmentKind = is1;
    }
}
