/*
 * Resumable frame for CacheCleanup.clearMemory, keeping the resumed value and a CacheCleanup slot
 * across suspension.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CredentialContinuation extends ContinuationImpl {
    public CacheCleanup cache;
    public int label;
    public final CacheCleanup owner;
    public Object result;

    public CredentialContinuation(CacheCleanup cacheCleanup, ContinuationImpl continuation) {
        super(continuation);
        this.owner = cacheCleanup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label tells clearMemory that this is a resume, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.clearMemory(this);
    }
}
