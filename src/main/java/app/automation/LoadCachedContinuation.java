/*
 * Frame for a suspended AutomationSessionRepository.listAutomations call. The L$ and I$ fields
 * hold its object and int locals while it is suspended, and invokeSuspend re-enters
 * listAutomations with this frame.
 */
package app.automation;

import app.auth3.CacheGenerationKey;
import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadCachedContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public CacheGenerationKey L$2;
    public ApiClient L$3;
    public int I$0;
    public Object result;
    public int label;
    public final AutomationSessionRepository this$0;

    public LoadCachedContinuation(AutomationSessionRepository automationSessionRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = automationSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label tells the re-entered method that this frame is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.listAutomations(null, 0, this);
    }
}
