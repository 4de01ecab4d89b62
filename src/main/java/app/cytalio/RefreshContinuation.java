/*
 * Carries resumption state for QbotConnector.refresh; when resumed it records the outcome and
 * re-enters refresh with a null first argument.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    /**
     * Never written by this class; separate from owner, which is fixed at construction.
     */
    public QbotConnector connector;
    public Object result;
    public int labelBits;
    public final QbotConnector owner;

    public RefreshContinuation(QbotConnector owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.refresh(null, this);
    }
}
