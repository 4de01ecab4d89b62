/*
 * Continuation for AppCacheManager.runLeased. On resume it stores the value in result, sets the
 * sign bit of label and re-enters runLeased with null arguments and itself. step, collector, data
 * and state are not set in this class.
 */
package app.cache2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.sync.Mutex;

public final class ScopeCleanupContinuation extends ContinuationImpl {
    public int label;
    public final AppCacheManager owner;
    public Object result;
    public SuspendLambda step;
    public Mutex collector;
    public Object data;
    public UserCacheDaoLease state;

    public ScopeCleanupContinuation(AppCacheManager cacheCleaner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = cacheCleaner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runLeased(null, null, this);
    }
}
