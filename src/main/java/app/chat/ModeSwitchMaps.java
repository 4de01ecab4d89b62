/*
 * Builds two lookup tables once, at class load, mapping each enum constant's ordinal to a small
 * case number. One table covers PanelMode2 and the other PlusSheetDestination. A constant with no
 * listed entry keeps the value 0.
 */
package app.chat;

public abstract class ModeSwitchMaps {
    public static final int[] $SwitchMap$app$chat$HomeScreen;
    public static final int[] $SwitchMap$app$chat$ComposerSheet;

    static {
        int[] screens = new int[PanelMode2.values().length];
        // Catching NoSuchFieldError means a constant absent at run time leaves its slot at 0
        // instead of failing class initialisation.
        try {
            screens[PanelMode2.Landing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            screens[PanelMode2.RemoteControl.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$HomeScreen = screens;
        // Each array is sized to its enum's full constant count, so any ordinal is a valid index.
        // For example, PlusSheetDestination.Files is stored as 2 and GitHubSource as 6.
        int[] sheets = new int[PlusSheetDestination.values().length];
        try {
            sheets[PlusSheetDestination.Actions.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sheets[PlusSheetDestination.Files.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sheets[PlusSheetDestination.Model.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sheets[PlusSheetDestination.Mode.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            sheets[PlusSheetDestination.IdeMode.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            sheets[PlusSheetDestination.GitHubSource.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$ComposerSheet = sheets;
    }
}
