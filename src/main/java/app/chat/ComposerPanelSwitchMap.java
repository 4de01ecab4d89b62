/*
 * Table from StatusItem ordinals to case numbers: Visible 1, ReasoningEffort 2, ContextWindow 3.
 * Each store is guarded, so a constant missing at run time leaves its slot 0.
 */
package app.chat;

public abstract class ComposerPanelSwitchMap {
    public static final int[] $SwitchMap$app$chat$ComposerPanel;

    static {
        int[] is = new int[StatusItem.values().length];
        try {
            is[StatusItem.Visible.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[StatusItem.ReasoningEffort.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[StatusItem.ContextWindow.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$ComposerPanel = is;
    }
}
