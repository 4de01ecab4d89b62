/*
 * Suspension frame for QbotRepository.sendInput, saving a repository reference in L$0 alongside
 * the awaited result and step label.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemContinuation extends ContinuationImpl {
    public QbotRepository L$0;
    public final QbotRepository owner;
    public Object result;
    public int label;

    public ItemContinuation(QbotRepository qbotRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.owner = qbotRepository2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit, e.g. step 2 becomes Integer.MIN_VALUE + 2, before sendInput is
        // re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendInput(null, this);
    }
}
