/*
 * Settings actions, chosen by kind, that are bound to a view model and a MutableState Boolean
 * flag. Kinds 0 and 2 set the flag, record an update check and launch SendSettingsRequest in
 * viewModelScope; kind 0 also logs the request. Kind 1 clears the flag, tracks the sign-out
 * confirmation and launches ResetFlagAction. Any other kind tracks the sign-out tap and sets the
 * flag.
 */
package app.settings;

import app.diagnostics.AppLogger;
import app.telemetry.AnalyticsTracker;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.runtime.MutableState;

public final class SettingsActionLambda implements Function0<Object> {
    public final int kind;
    public final SettingsViewModel host;
    public final MutableState pending;

    public SettingsActionLambda(SettingsViewModel settingsViewModel, MutableState mutableState, int i) {
        this.kind = i;
        this.host = settingsViewModel;
        this.pending = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // The flag is set before the launch, so the state already reads true before the
                // launched request starts running.
                this.pending.setValue(Boolean.TRUE);
                this.host.trackUpdateCheck();
                BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this.host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendSettingsRequest(this.host));
                AppLogger.INSTANCE.info("Alnevio.Settings", "navigation_drawer_update requested=true", null);
                return unit;
            case 1:
                this.pending.setValue(Boolean.FALSE);
                AnalyticsTracker.track(this.host.telemetry, "settings_signout_confirmed");
                // The flag is cleared before ResetFlagAction is launched, the reverse order of
                // kind 0.
                BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this.host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetFlagAction(this.host));
                return unit;
            case 2:
                this.pending.setValue(Boolean.TRUE);
                this.host.trackUpdateCheck();
                BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this.host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendSettingsRequest(this.host));
                return unit;
            default:
                AnalyticsTracker.track(this.host.telemetry, "settings_signout_tapped");
                // Here the event is tracked before the flag is set, and nothing is launched.
                this.pending.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
