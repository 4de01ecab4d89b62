/*
 * Continuation that records the resume result and sets the top bit of suspendFlags. It then calls
 * owner.f with null and itself, and returns whatever that call returns.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {

    public Object result;

    public int suspendFlags;

    public final i0.x0_2 owner;

    public StateContinuation(i0.x0_2 owner,
                    ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        suspendFlags |= Integer.MIN_VALUE;
        return owner.f(
                null, this);
    }
}
