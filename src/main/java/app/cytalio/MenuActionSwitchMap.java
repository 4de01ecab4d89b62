/*
 * Same kind of ordinal table as MenuActionMapping, covering eight actions. Pin through MarkUnread
 * map to 1 to 4, Settings, Pause, Resume and Delete map to 5 to 8, and any other action maps to 0.
 */
package app.cytalio;

public abstract class MenuActionSwitchMap {
    // Maps MenuAction ordinals to the case labels of a switch.
    public static final int[] $SwitchMap$app$qbot$MenuAction;

    static {
        // The array is sized by values().length, so every ordinal is in range. With eight
        // constants it has eight slots, all 0 until set.
        int[] map = new int[MenuAction.values().length];
        // A NoSuchFieldError here is caught and leaves just this slot at 0; the later entries are
        // still filled.
        try {
            map[MenuAction.Pin.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MenuAction.Unpin.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[MenuAction.MarkRead.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[MenuAction.MarkUnread.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[MenuAction.Settings.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[MenuAction.Pause.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[MenuAction.Resume.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[MenuAction.Delete.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$qbot$MenuAction = map;
    }
}
