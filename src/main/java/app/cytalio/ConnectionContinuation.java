/*
 * Suspension frame for ChildScope.awaitConnection that saves a previous ChildScope and a counter.
 * On resume it records the result, sets the sign bit of stateFlags and re-enters awaitConnection
 * with itself.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;

public final class ConnectionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ChildScope previous;
    public int counter;
    public Object result;
    public int stateFlags;
    public final ChildScope owner;

    public ConnectionContinuation(ChildScope artifactOwner, Continuation continuation) {
        super(continuation);
        this.owner = artifactOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.awaitConnection(this);
    }
}
