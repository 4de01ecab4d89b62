/*
 * Suspension frame for QbotRepository.getUnreadSummary; it keeps no saved locals, only the owner,
 * the awaited result and the step label.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation extends ContinuationImpl {
    public final QbotRepository owner;
    public Object result;
    public int label;

    public RepositoryContinuation(QbotRepository qbotRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.owner = qbotRepository2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags resumption; the low bits keep the step number unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getUnreadSummary(this);
    }
}
