/*
 * Tap handler for drawer entries, chosen by type. It calls onOpenItem with an item key and then
 * onOpenAnalytics with a matching label; for example, type 1 sends "archived" and then "archive".
 * Type 3 also logs an info line between the two calls. Any type outside 0 to 3 falls back to
 * "settings" for both calls.
 */
package app.settings;

import app.diagnostics.AppLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SettingsNavigationAction implements Function0<Object> {
    public final Function1 onOpenAnalytics;
    public final Function1 onOpenItem;
    public final int type;

    /**
     * The first callback becomes onOpenItem and the second becomes onOpenAnalytics, so callers
     * must pass them in that order.
     */
    public SettingsNavigationAction(Function1 valueCallback2, Function1 valueCallback22, int i) {
        this.onOpenItem = valueCallback2;
        this.onOpenAnalytics = valueCallback22;
        this.type = i;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                this.onOpenItem.invoke("scheduled_tasks");
                this.onOpenAnalytics.invoke("automations");
                break;
            case 1:
                this.onOpenItem.invoke("archived");
                this.onOpenAnalytics.invoke("archive");
                break;
            case 2:
                this.onOpenItem.invoke("device_management");
                this.onOpenAnalytics.invoke("device-management");
                break;
            case 3:
                this.onOpenItem.invoke("invite_friends");
                AppLogger.INSTANCE.info("Alnevio.Settings", "navigation_drawer_invitation tapped=true", null);
                this.onOpenAnalytics.invoke("invitation-activities");
                break;
            default:
                this.onOpenItem.invoke("settings");
                this.onOpenAnalytics.invoke("settings");
                break;
        }
        return Unit.INSTANCE;
    }
}
