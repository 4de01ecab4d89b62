/*
 * Frame that carries PrefetchManager.acquireSession across a suspension; invokeSuspend stores the
 * resumed value and re-enters acquireSession with this same object.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AcquireContinuation extends ContinuationImpl {
    public Object scope;
    public Object result;
    public Object key;
    public int label;
    public final PrefetchManager owner;

    public AcquireContinuation(PrefetchManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this frame as already in use, so under the Kotlin coroutine
        // convention the callee resumes it instead of building a new one.
        this.label |= Integer.MIN_VALUE;
        return this.owner.acquireSession(null, this);
    }
}
