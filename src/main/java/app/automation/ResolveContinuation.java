/*
 * Frame for a suspended AutomationSessionRepository.loadRenameTarget call. Its two L$ fields hold
 * locals across suspension, and invokeSuspend re-enters that method with this frame.
 */
package app.automation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final AutomationSessionRepository this$0;

    public ResolveContinuation(AutomationSessionRepository automationSessionRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = automationSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks the frame as resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadRenameTarget(null, this);
    }
}
