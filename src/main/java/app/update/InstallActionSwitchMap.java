package app.update;


// Ordinal lookup table for switches over RecoveryAction.
public abstract class InstallActionSwitchMap {
    /**
     * Indexed by RecoveryAction ordinal; unlisted constants map to 0 and fall to a switch's default
     * branch.
     */
    public static final int[] $SwitchMap$app$install$InstallAction;

    static {
        int[] map = new int[RecoveryAction.values().length];
        try {
            // Each entry is guarded so a constant missing at run time leaves its slot 0 rather
            // than failing class initialization.
            map[RecoveryAction.OPEN_PERMISSION_SETTINGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[RecoveryAction.RETRY_INSTALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[RecoveryAction.REDOWNLOAD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$install$InstallAction = map;
    }
}
