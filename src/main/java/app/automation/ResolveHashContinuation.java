/*
 * Frame for a suspended AutomationSessionRepository.fetchUnreadStatuses call. Its fields keep
 * locals and the ApiClient across suspension, and invokeSuspend re-enters the method with this
 * frame.
 */
package app.automation;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveHashContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public ApiClient L$3;
    public Object result;
    public int label;
    public final AutomationSessionRepository this$0;

    public ResolveHashContinuation(AutomationSessionRepository automationSessionRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = automationSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchUnreadStatuses(null, null, this);
    }
}
