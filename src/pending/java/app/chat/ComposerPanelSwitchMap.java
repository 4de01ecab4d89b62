package app.chat;

/**
 * Maps each ComposerPanel ordinal to a stable case number so switches survive enum reordering.
 */
public abstract class ComposerPanelSwitchMap {
    public static final int[] $SwitchMap$app$chat$ComposerPanel;

    static {
        int[] is = new int[ComposerPanel.values().length];
        // A constant missing at runtime is ignored and left at 0, which goes to the default case.
        try {
            is[ComposerPanel.Visible.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ComposerPanel.ReasoningEffort.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ComposerPanel.ContextWindow.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$ComposerPanel = is;
    }
}
