/*
 * Frame for a suspended AutomationSessionRepository.submitAutomationAction call. The L$ fields
 * keep its strings, cache key and other locals across suspension, and invokeSuspend re-enters the
 * method with this frame.
 */
package app.automation;

import app.auth3.CacheGenerationKey;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadRemoteContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public String L$2;
    public CacheGenerationKey L$3;
    public String L$4;
    public Object L$5;
    public Object result;
    public int label;
    public final AutomationSessionRepository this$0;

    public LoadRemoteContinuation(AutomationSessionRepository automationSessionRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = automationSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks the call as resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.submitAutomationAction(null, null, this);
    }
}
