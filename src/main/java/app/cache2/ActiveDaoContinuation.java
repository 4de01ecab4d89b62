/*
 * Continuation that, when resumed, stores the resume value in result, sets the sign bit of label
 * and re-enters owner.runOnActiveDao with itself.
 */
package app.cache2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActiveDaoContinuation extends ContinuationImpl {
    public int label;
    public final AppCacheManager owner;
    public Object result;

    public ActiveDaoContinuation(AppCacheManager cacheCleaner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = cacheCleaner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR leaves the lower bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runOnActiveDao(null, this);
    }
}
