/*
 * Suspension frame for StateObserver.refreshAfterCheck, holding the observer, a saved observer
 * reference, the awaited result and the step label.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TrackedContinuation extends ContinuationImpl {
    public StateObserver L$0;
    public final StateObserver source;
    public Object result;
    public int label;

    public TrackedContinuation(StateObserver stateObserver, Continuation continuation) {
        super(continuation);
        this.source = stateObserver;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Keeps the step bits and adds the sign bit to mark the frame as resuming.
        this.label |= Integer.MIN_VALUE;
        return this.source.refreshAfterCheck(this);
    }
}
