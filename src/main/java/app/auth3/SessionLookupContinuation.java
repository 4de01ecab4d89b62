/*
 * Resumable frame for CacheCleanup.getCacheSize. Besides the resumed value, it has a long
 * timestamp slot and a CacheCleanup slot for that method.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionLookupContinuation extends ContinuationImpl {
    public CacheCleanup cache;
    public int label;
    public final CacheCleanup owner;
    public Object result;
    public long timestamp;

    public SessionLookupContinuation(CacheCleanup cacheCleanup, ContinuationImpl continuation) {
        super(continuation);
        this.owner = cacheCleanup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCacheSize(this);
    }
}
