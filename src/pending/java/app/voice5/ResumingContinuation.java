/*
 * Suspension state for a call on the y_2 owner. On resume it stores the result, sets the label's
 * sign bit and calls the owner's a method again with null and itself.
 */
package app.voice5;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumingContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final D2.y_2 owner;

    public ResumingContinuation(D2.y_2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.a(null, this);
    }
}
