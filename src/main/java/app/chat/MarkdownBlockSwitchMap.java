package app.chat;

/**
 * MarkdownBlockKind ordinal to switch label, 1 to 5. Unlisted or missing constants stay 0, which
 * matches no case.
 */
public abstract class MarkdownBlockSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[BlockKind.values().length];
        try {
            iArr[BlockKind.TABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[BlockKind.TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[BlockKind.CODE_FENCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[BlockKind.INDENTED_CODE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[BlockKind.DIFF.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
