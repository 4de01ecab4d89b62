package app.update;

import app.install.InstallAction;
import app.install.InstallStatus;

// Ordinal lookup tables for switches over InstallStatus and InstallAction.
public abstract class InstallStatusSwitchMap {
    /**
     * Indexed by InstallStatus ordinal: the five listed statuses map to 1 to 5, and any other
     * status stays 0.
     */
    public static final int[] $SwitchMap$app$install$InstallStatus;
    public static final int[] $SwitchMap$app$install$InstallAction;

    static {
        // Sized from values() so every ordinal is a valid index even for statuses not listed here.
        int[] statusMap = new int[InstallStatus.values().length];
        try {
            statusMap[InstallStatus.PERMISSION_REQUIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[InstallStatus.PACKAGE_UNAVAILABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[InstallStatus.INSTALLER_UNAVAILABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[InstallStatus.SYSTEM_BLOCKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[InstallStatus.PACKAGE_ACCESS_FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$install$InstallStatus = statusMap;
        // Same action table as InstallActionSwitchMap, kept here so switches in this class need
        // only one lookup class.
        int[] actionMap = new int[InstallAction.values().length];
        try {
            actionMap[InstallAction.OPEN_PERMISSION_SETTINGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actionMap[InstallAction.RETRY_INSTALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actionMap[InstallAction.REDOWNLOAD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$install$InstallAction = actionMap;
    }
}
