/*
 * Resumable frame for CacheCleanup.cleanupStorage, keeping the resumed value and a CacheCleanup
 * slot.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UserContinuation extends ContinuationImpl {
    public CacheCleanup cache;
    public int label;
    public final CacheCleanup owner;
    public Object result;

    public UserContinuation(CacheCleanup cacheCleanup, ContinuationImpl continuation) {
        super(continuation);
        this.owner = cacheCleanup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label tells cleanupStorage this is a resume.
        this.label |= Integer.MIN_VALUE;
        return this.owner.cleanupStorage(this);
    }
}
