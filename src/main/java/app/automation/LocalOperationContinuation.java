/*
 * Frame for a suspended AutomationSessionRepository.findLocalAutomation call. It keeps the
 * operation, cache key, a string, two int locals and a further frame of the same type in L$5
 * across suspension. invokeSuspend re-enters the method with this frame.
 */
package app.automation;

import app.auth3.CacheGenerationKey;
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocalOperationContinuation extends ContinuationImpl {
    public AutomationSessionRepository L$0;
    public LocalAutomationOperation L$1;
    public CacheGenerationKey L$2;
    public String L$3;
    public Object L$4;
    public LocalOperationContinuation L$5;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final AutomationSessionRepository this$0;

    public LocalOperationContinuation(AutomationSessionRepository automationSessionRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = automationSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks the frame as resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.findLocalAutomation(null, this);
    }
}
