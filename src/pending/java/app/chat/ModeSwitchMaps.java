package app.chat;

public abstract class ModeSwitchMaps {
    /**
     * Maps enum ordinals to switch case numbers; a 0 entry means the constant has no case.
     */
    public static final int[] $SwitchMap$app$chat$HomeScreen;
    public static final int[] $SwitchMap$app$chat$ComposerSheet;

    static {
        int[] screens = new int[HomeScreen.values().length];
        // Each lookup is guarded so a removed constant leaves its entry 0 instead of failing class
        // init.
        try {
            screens[HomeScreen.Landing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            screens[HomeScreen.RemoteControl.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$HomeScreen = screens;
        int[] sheets = new int[ComposerSheet.values().length];
        try {
            sheets[ComposerSheet.Actions.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sheets[ComposerSheet.Files.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sheets[ComposerSheet.Model.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sheets[ComposerSheet.Mode.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            sheets[ComposerSheet.IdeMode.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            sheets[ComposerSheet.GitHubSource.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$ComposerSheet = sheets;
    }
}
