/*
 * Resumes DraftState.loadAccount after a suspension, keeping a DraftState in its one saved field
 * and re-entering loadAccount with itself as the continuation.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheRefreshContinuation extends ContinuationImpl {

    public DraftState L$0;
    public java.lang.Object result;
    public int label;
    public final DraftState owner;

    public CacheRefreshContinuation(DraftState owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Returns loadAccount's result unchanged to the resumer.
        return owner.loadAccount(null, this);
    }
}
