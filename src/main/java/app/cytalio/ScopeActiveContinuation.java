/*
 * Carries resumption state for QbotRepository.ensureCurrent; once resumed it saves the outcome in
 * result and calls ensureCurrent again with itself as the only argument.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScopeActiveContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final QbotRepository owner;

    public ScopeActiveContinuation(QbotRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.ensureCurrent(this);
    }
}
