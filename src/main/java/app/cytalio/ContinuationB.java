/*
 * Continuation object for ChildScope.loadArtifact. Resuming it records the result and re-enters
 * that method with a null first argument and itself.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationB extends ContinuationImpl {

    /**
     * key, value and position are never read or written in this class.
     */
    public Object key;
    public Object value;
    public int position;
    public Object result;
    public int state;
    public final ChildScope owner;

    public ContinuationB(ChildScope owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.loadArtifact(null, this);
    }

}
