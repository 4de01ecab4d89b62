package app.settings;

import app.diagnostics.AppLocalization;
import app.feedback.ApiClient;

/**
 * Suspension state for SettingsScreenKt.fetchUsageSummary, keeping its client and localization
 * across suspension.
 */
public final class SettingsStateContinuation extends bc.c_2 {
    public ApiClient apiClient;
    public AppLocalization localization;
    public int resultState;
    public Object result;

    public SettingsStateContinuation(Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit marks resumption so fetchUsageSummary reuses this frame.
        this.resultState |= Integer.MIN_VALUE;
        return SettingsScreenKt.fetchUsageSummary(null, null, this);
    }
}
