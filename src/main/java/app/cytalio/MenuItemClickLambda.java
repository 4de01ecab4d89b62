/*
 * Click handler for one entry of a menu sheet: kind 0 is tasks, 1 follow-ups, 2 artifacts, and any
 * other value settings. Each kind sets the sheet state to false, records a qbot_icon_click event
 * tagged with its icon type when a tracker is present, and then runs the selection callback;
 * follow-ups and settings also write an info log line just before the callback.
 */
package app.cytalio;

import app.diagnostics.AppLogger;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class MenuItemClickLambda implements Function0 {
    public final int kind;
    /**
     * May be null, in which case clicks are not tracked; onSelected and sheet are used without
     * null checks.
     */
    public final TelemetryTracker analytics;
    public final Function0 onSelected;
    public final androidx.compose.runtime.MutableState sheet;

    public MenuItemClickLambda(TelemetryTracker analytics, Function0 onSelected, androidx.compose.runtime.MutableState sheet, int kind) {
        this.kind = kind;
        this.analytics = analytics;
        this.onSelected = onSelected;
        this.sheet = sheet;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The sheet state is cleared before the callback runs, so code reached from
                // onSelected already sees false.
                this.sheet.setValue(false);
                TelemetryTracker tasksTracker = this.analytics;
                if (tasksTracker != null) {
                    tasksTracker.track("qbot_icon_click", MapsKt.mapOf(new Pair("icon_type", "tasks")));
                }
                this.onSelected.invoke();
                break;
            case 1:
                this.sheet.setValue(false);
                TelemetryTracker followupsTracker = this.analytics;
                if (followupsTracker != null) {
                    followupsTracker.track("qbot_icon_click", MapsKt.mapOf(new Pair("icon_type", "followups")));
                }
                AppLogger.instance.infoState("qbot_conversation event=schedules_menu_selected");
                this.onSelected.invoke();
                break;
            case 2:
                this.sheet.setValue(false);
                TelemetryTracker artifactsTracker = this.analytics;
                if (artifactsTracker != null) {
                    artifactsTracker.track("qbot_icon_click", MapsKt.mapOf(new Pair("icon_type", "artifacts")));
                }
                this.onSelected.invoke();
                break;
            // Any kind outside 0 to 2, including negative values, is handled as settings.
            default:
                this.sheet.setValue(false);
                TelemetryTracker settingsTracker = this.analytics;
                if (settingsTracker != null) {
                    settingsTracker.track("qbot_icon_click", MapsKt.mapOf(new Pair("icon_type", "settings")));
                }
                AppLogger.instance.infoState("qbot_conversation event=settings_menu_selected");
                this.onSelected.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
