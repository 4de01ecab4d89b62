/*
 * Saved frame for a suspended AutomationSessionRepository.renameAutomation call. The L$ fields
 * hold its locals across suspension, and invokeSuspend re-enters that method with this frame.
 */
package app.automation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public Object L$0;
    public AutomationTask L$1;
    public String L$2;
    public CloudAutomationRenameTarget L$3;
    public Object L$4;
    public Object result;
    public int label;
    public final AutomationSessionRepository this$0;

    public FetchContinuation(AutomationSessionRepository automationSessionRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = automationSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks the frame as resuming, so the method continues from
        // its stored state instead of starting afresh.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.renameAutomation(null, null, this);
    }
}
