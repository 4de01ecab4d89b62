/*
 * Keeps ProfileCache.put's cache and entry pair while it is suspended. Resuming stores the result,
 * sets the label's sign bit and calls put again with three nulls and this frame.
 */
package app.cytalio;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link ProfileCache#put}.
 */
public final class ProfileCachePutContinuation extends ContinuationImpl {

    public ProfileCachePutContinuation(ProfileCache profileCache, Continuation c) {
        super(c);
        this.owner = profileCache;
    }

    public ProfileCache cache;
    public Pair entry;
    public Object input;
    public int label;

    public final ProfileCache owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return owner.put(null, null, null, this);
    }
}
