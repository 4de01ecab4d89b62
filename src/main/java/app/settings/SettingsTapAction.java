/*
 * Tap handler for settings rows that records an analytics event on the view model's telemetry and
 * then runs the given callback. kind picks the event: 0 is usage, 1 notification, 2 integrations,
 * and any other value feedback.
 */
package app.settings;

import app.telemetry.AnalyticsTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsTapAction implements Function0<Object> {
    public final int kind;
    /**
     * Every branch invokes this without a null check, so it must be non-null.
     */
    public final Function0 onClick;
    public final SettingsViewModel viewModel;

    public SettingsTapAction(SettingsViewModel settingsViewModel, Function0 onClick, int kind) {
        this.kind = kind;
        this.viewModel = settingsViewModel;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Function0 actionCallback = this.onClick;
        SettingsViewModel settingsViewModel = this.viewModel;
        // Tracking comes first in every branch, so if AnalyticsTracker.track throws, the callback
        // never runs. For example, kind 9 tracks settings_feedback_tapped and then invokes
        // onClick.
        switch (kind) {
            case 0:
                AnalyticsTracker.track(settingsViewModel.telemetry, "settings_usage_tapped");
                actionCallback.invoke();
                break;
            case 1:
                AnalyticsTracker.track(settingsViewModel.telemetry, "settings_notification_tapped");
                actionCallback.invoke();
                break;
            case 2:
                AnalyticsTracker.track(settingsViewModel.telemetry, "settings_integrations_tapped");
                actionCallback.invoke();
                break;
            default:
                AnalyticsTracker.track(settingsViewModel.telemetry, "settings_feedback_tapped");
                actionCallback.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
