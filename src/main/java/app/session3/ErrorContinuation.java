/*
 * Frame for HistoryCache.handleFailure, whose fields carry a Throwable and the owner across a
 * suspension.
 */
package app.session3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ErrorContinuation extends ContinuationImpl {
    public HistoryCache owner;
    public Throwable details;
    public Object book;
    public int state;
    public final HistoryCache this$0;

    public ErrorContinuation(HistoryCache repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.book = $result;
        // The sign bit of state marks a resume before handleFailure is re-entered with this frame.
        this.state |= Integer.MIN_VALUE;
        return this.this$0.handleFailure(null, this);
    }
}
