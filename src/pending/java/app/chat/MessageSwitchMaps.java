package app.chat;

/**
 * Ordinal-to-case tables for conversation panes, markdown block kinds and list item kinds.
 * Constants missing at runtime stay 0.
 */
public abstract class MessageSwitchMaps {
    public static final int[] $SwitchMap$app$chat$ConversationPane;
    public static final int[] $SwitchMap$app$chat$MarkdownBlockKind;
    public static final int[] $SwitchMap$app$chat$ListItemKind;

    static {
        int[] iArr = new int[ConversationPane.values().length];
        try {
            iArr[ConversationPane.Conversation.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ConversationPane.PlanPreview.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ConversationPane.PlanDetail.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$ConversationPane = iArr;
        // Markdown kinds are numbered 1 to 10 in the order written here. TEXT is last, so a switch
        // can keep it as the final explicit case.
        int[] iArr2 = new int[MarkdownBlockKind.values().length];
        try {
            iArr2[MarkdownBlockKind.CODE_FENCE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[MarkdownBlockKind.INDENTED_CODE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[MarkdownBlockKind.DIFF.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[MarkdownBlockKind.LATEX.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[MarkdownBlockKind.TABLE.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[MarkdownBlockKind.HTML_TABLE.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[MarkdownBlockKind.MERMAID.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[MarkdownBlockKind.DETAILS.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[MarkdownBlockKind.CENTERED_HTML.ordinal()] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[MarkdownBlockKind.TEXT.ordinal()] = 10;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$MarkdownBlockKind = iArr2;
        // Task items come first, then bullet items, then ordered items. Any other list kind maps
        // to 0.
        int[] iArr3 = new int[ListItemKind.values().length];
        try {
            iArr3[ListItemKind.TASK.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[ListItemKind.BULLET.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[ListItemKind.ORDERED.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$ListItemKind = iArr3;
    }
}
