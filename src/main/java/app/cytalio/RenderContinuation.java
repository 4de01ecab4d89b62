/*
 * Suspension frame for QbotRepository.cleanupInitialization that saves no locals, only the
 * repository, the awaited result and the step label.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RenderContinuation extends ContinuationImpl {
    public final QbotRepository owner;
    public Object result;
    public int label;

    public RenderContinuation(QbotRepository qbotRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = qbotRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the frame as resuming by setting the sign bit while the step stays in the low
        // bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.cleanupInitialization(null, null, this);
    }
}
