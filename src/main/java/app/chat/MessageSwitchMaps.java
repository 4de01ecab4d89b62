/*
 * Holds three lookup tables, built once when the class initialises, that turn an enum constant's
 * ordinal into a small case number starting at 1. The field names are used as they stand, and the
 * arrays are indexed by ScreenMode, BlockKind and ListMarkerKind.
 */
package app.chat;

public abstract class MessageSwitchMaps {
    public static final int[] $SwitchMap$app$chat$ConversationPane;
    public static final int[] $SwitchMap$app$chat$MarkdownBlockKind;
    public static final int[] $SwitchMap$app$chat$ListItemKind;

    static {
        // Each array is sized to the enum's value count, and constants that are not listed keep 0;
        // for example, slot ScreenMode.PlanPreview.ordinal() reads back 2.
        int[] iArr = new int[ScreenMode.values().length];
        try {
            iArr[ScreenMode.Conversation.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ScreenMode.PlanPreview.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ScreenMode.PlanDetail.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$ConversationPane = iArr;
        // The ten listed BlockKind constants map to 1 through 10 in listing order, from CODE_FENCE
        // to TEXT.
        int[] iArr2 = new int[BlockKind.values().length];
        try {
            iArr2[BlockKind.CODE_FENCE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[BlockKind.INDENTED_CODE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[BlockKind.DIFF.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[BlockKind.LATEX.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[BlockKind.TABLE.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[BlockKind.HTML_TABLE.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[BlockKind.MERMAID.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[BlockKind.DETAILS.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[BlockKind.CENTERED_HTML.ordinal()] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[BlockKind.TEXT.ordinal()] = 10;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$MarkdownBlockKind = iArr2;
        // List markers map TASK to 1, BULLET to 2 and ORDERED to 3.
        int[] iArr3 = new int[ListMarkerKind.values().length];
        try {
            iArr3[ListMarkerKind.TASK.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[ListMarkerKind.BULLET.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[ListMarkerKind.ORDERED.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$ListItemKind = iArr3;
    }
}
