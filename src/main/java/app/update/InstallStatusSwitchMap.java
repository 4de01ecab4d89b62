/*
 * Builds two ordinal-indexed tables once, when the class loads, so switches can map FailureReason
 * and RecoveryAction constants to fixed case numbers. A constant absent at run time raises
 * NoSuchFieldError, which is caught, so its slot keeps 0 and the switch falls to its default
 * branch.
 */
package app.update;


// Ordinal lookup tables for switches over FailureReason and RecoveryAction.
public abstract class InstallStatusSwitchMap {
    /**
     * Indexed by FailureReason ordinal: the five listed statuses map to 1 to 5, and any other
     * status stays 0.
     */
    public static final int[] $SwitchMap$app$install$InstallStatus;
    /**
     * Indexed by RecoveryAction ordinal: OPEN_PERMISSION_SETTINGS gives 1, RETRY_INSTALL 2,
     * REDOWNLOAD 3, and any other constant 0.
     */
    public static final int[] $SwitchMap$app$install$InstallAction;

    static {
        // Sized from values() so every ordinal has a slot, including constants not listed below.
        int[] statusMap = new int[FailureReason.values().length];
        try {
            statusMap[FailureReason.PERMISSION_REQUIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[FailureReason.PACKAGE_UNAVAILABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[FailureReason.INSTALLER_UNAVAILABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[FailureReason.SYSTEM_BLOCKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[FailureReason.PACKAGE_ACCESS_FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$install$InstallStatus = statusMap;
        int[] actionMap = new int[RecoveryAction.values().length];
        try {
            actionMap[RecoveryAction.OPEN_PERMISSION_SETTINGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actionMap[RecoveryAction.RETRY_INSTALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actionMap[RecoveryAction.REDOWNLOAD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$install$InstallAction = actionMap;
    }
}
