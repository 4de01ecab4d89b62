/*
 * Saved frame for SettingsScreenKt.fetchUsageSummary, with slots for an ApiClient and an
 * AppLocalization; resuming stores the result, sets resultState's sign bit and calls
 * fetchUsageSummary with null, null and this frame.
 */
package app.settings;

import app.diagnostics.AppLocalization;
import app.feedback.ApiClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsStateContinuation extends ContinuationImpl {
    public ApiClient apiClient;
    public AppLocalization localization;
    public int resultState;
    public Object result;

    public SettingsStateContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return SettingsScreenKt.fetchUsageSummary(null, null, this);
    }
}
