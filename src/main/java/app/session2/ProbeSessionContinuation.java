/*
 * Saved state for the static CommonUtilsKt.fetchLegacyDevices, with an ApiClient slot and no
 * receiver.
 */
package app.session2;

import app.feedback.ApiClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProbeSessionContinuation extends ContinuationImpl {
    public ApiClient L$0;

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Calls fetchLegacyDevices again with a null argument and this frame, after recording the
        // resume value.
        return CommonUtilsKt.fetchLegacyDevices(null, this);
    }

    public ProbeSessionContinuation(Continuation completion) {
        super(completion);
    }
}
