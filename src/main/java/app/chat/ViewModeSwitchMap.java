/*
 * Assigns labels 1 to 4 to ViewMode Hidden, Desktop, Editor and Cli by ordinal; other constants
 * keep 0.
 */
package app.chat;

public abstract class ViewModeSwitchMap {
    public static final int[] $SwitchMap$app$chat$ViewMode;

    static {
        int[] values = new int[ViewMode.values().length];
        values[ViewMode.Hidden.ordinal()] = 1;
        values[ViewMode.Desktop.ordinal()] = 2;
        values[ViewMode.Editor.ordinal()] = 3;
        values[ViewMode.Cli.ordinal()] = 4;
        $SwitchMap$app$chat$ViewMode = values;
    }
}
