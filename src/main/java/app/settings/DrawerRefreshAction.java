/*
 * No-argument action bound to a SettingsViewModel that calls its appUpdateManager according to
 * kind. Kinds 0, 2, 4 and 6 call checkForUpdates, kinds 1 and 5 call showUpdatePrompt, and kind 3
 * and every other value call dismiss.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DrawerRefreshAction implements Function0<Object> {
    public final int kind;
    public final SettingsViewModel host;

    public DrawerRefreshAction(SettingsViewModel settingsViewModel, int i) {
        this.kind = i;
        this.host = settingsViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.host.appUpdateManager.checkForUpdates();
                break;
            case 1:
                this.host.appUpdateManager.showUpdatePrompt();
                break;
            case 2:
                this.host.appUpdateManager.checkForUpdates();
                break;
            case 3:
                this.host.appUpdateManager.dismiss();
                break;
            case 4:
                this.host.appUpdateManager.checkForUpdates();
                break;
            case 5:
                this.host.appUpdateManager.showUpdatePrompt();
                break;
            case 6:
                this.host.appUpdateManager.checkForUpdates();
                break;
            default:
                this.host.appUpdateManager.dismiss();
                break;
        }
        // Returns Unit to satisfy the Function0 shape; the return value carries no information.
        return Unit.INSTANCE;
    }
}
