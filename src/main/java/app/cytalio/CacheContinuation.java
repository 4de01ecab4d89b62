/*
 * Routes each resumption back into ChildScope.load; its fields hold that call's progress across
 * suspension points.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for ChildScope.load with saved repository, items and index.
 */
public final class CacheContinuation extends ContinuationImpl {
    public final ChildScope owner;
    public QbotArtifactRepository connection;
    public Object result;
    public int mask;
    public Object first;
    public Object second;
    public int index;

    public CacheContinuation(ChildScope artifactOwner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = artifactOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of mask and passing null for the argument lets load tell a
        // resumption apart from a fresh call.
        this.mask |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
