package app.chat;

public abstract class AgentModeMapping {
    public static final int[] $SwitchMap$app$chat$PanelTab;

    static {
        int[] iArr = new int[PanelTab.values().length];
        try {
            iArr[PanelTab.TODO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PanelTab.AGENTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PanelTab.EXPERTS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$PanelTab = iArr;
    }
}
