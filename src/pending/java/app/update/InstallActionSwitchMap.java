package app.update;

import app.install.InstallAction;

// Ordinal lookup table for switches over InstallAction.
public abstract class InstallActionSwitchMap {
    /**
     * Indexed by InstallAction ordinal; unlisted constants map to 0 and fall to a switch's default
     * branch.
     */
    public static final int[] $SwitchMap$app$install$InstallAction;

    static {
        int[] map = new int[InstallAction.values().length];
        try {
            // Each entry is guarded so a constant missing at run time leaves its slot 0 rather
            // than failing class initialization.
            map[InstallAction.OPEN_PERMISSION_SETTINGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[InstallAction.RETRY_INSTALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[InstallAction.REDOWNLOAD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$install$InstallAction = map;
    }
}
