/*
 * Saved frame for EventRelay.emit, keeping the resumed value and the step reached.
 */
package app.voice4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceContinuation extends ContinuationImpl {
    public final EventRelay owner;
    public Object result;
    public int label;

    public SourceContinuation(EventRelay eventRelay, Continuation continuation) {
        super(continuation);
        this.owner = eventRelay;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed frame, so emit continues from label rather than starting
        // again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
