/*
 * Builds two lookup tables at class load that turn enum ordinals into switch case numbers. The
 * first is sized to MemoryPressure and sends TOO_LARGE to 1 and LOW_MEMORY to 2. The second is
 * sized to ContentType and numbers fifteen constants, from SVG as 1 to DISABLED as 15. Any
 * constant that is not listed keeps 0, which matches no case.
 */
package app.chat;

public abstract class ContentTypeMapping {
    /**
     * Indexed by MemoryPressure ordinals, as the static block fills it.
     */
    public static final int[] $SwitchMap$app$chat$RenderLimitReason;
    public static final int[] $SwitchMap$app$chat$ContentType;

    static {
        int[] iArr = new int[MemoryPressure.values().length];
        // Each assignment has its own catch, so a NoSuchFieldError for one constant leaves only
        // that slot at 0 and the remaining entries still fill.
        try {
            iArr[MemoryPressure.TOO_LARGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[MemoryPressure.LOW_MEMORY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$RenderLimitReason = iArr;
        int[] iArr2 = new int[ContentType.values().length];
        try {
            iArr2[ContentType.SVG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ContentType.TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ContentType.TABULAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ContentType.MARKDOWN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ContentType.MERMAID.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ContentType.STATIC_IMAGE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ContentType.ANIMATED_IMAGE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // For example, indexing with ContentType.PDF.ordinal() yields 8.
            iArr2[ContentType.PDF.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ContentType.AUDIO.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ContentType.VIDEO.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ContentType.HTML.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ContentType.EXTERNAL_DOCUMENT.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ContentType.RESTRICTED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ContentType.UNSUPPORTED.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[ContentType.DISABLED.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$ContentType = iArr2;
    }
}
