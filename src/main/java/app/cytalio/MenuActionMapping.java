/*
 * Builds a table once, at class load, from MenuAction ordinals to switch labels: Pin, Unpin,
 * MarkRead and MarkUnread map to 1 to 4, and every other action stays 0.
 */
package app.cytalio;

public abstract class MenuActionMapping {
    // Maps MenuAction ordinals to the case labels of a switch.
    public static final int[] $SwitchMap$app$qbot$MenuAction;

    static {
        int[] map = new int[MenuAction.values().length];
        // Each entry has its own try, so a NoSuchFieldError on one constant is swallowed, leaves
        // only that slot at 0 and lets the rest fill.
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
        $SwitchMap$app$qbot$MenuAction = map;
    }
}
