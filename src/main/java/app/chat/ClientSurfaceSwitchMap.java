/*
 * Builds a lookup from each view mode's ordinal to a case number from 1 to 4, in the order
 * Desktop, Editor, Cli, Hidden, so code can switch on that enum by number.
 */
package app.chat;

public abstract class ClientSurfaceSwitchMap {

    public static final int[] $SwitchMap$k9$ClientSurface;

    static {
        // Sized by the enum as loaded; ordinals given no entry stay 0, and a constant that no
        // longer exists is skipped by its catch.
        int[] ordinals = new int[ViewMode.values().length];
        try {
            ordinals[ViewMode.Desktop.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ViewMode.Editor.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ViewMode.Cli.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ViewMode.Hidden.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$k9$ClientSurface = ordinals;
    }
}
