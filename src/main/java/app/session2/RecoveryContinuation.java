/*
 * Keeps a CacheEntry across a suspension of the static CacheMaintenance.queryRecovery, then calls
 * it again with itself, and having no owner it captures nothing else.
 */
package app.session2;

import app.cache.entity.CacheEntry;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecoveryContinuation extends ContinuationImpl {

    public CacheEntry L$0;
    public java.lang.Object result;
    public int label;

    public RecoveryContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // False and four nulls come first, and the CacheEntry comes in through this object.
        return CacheMaintenance.queryRecovery(false, null, null, null, null, this);
    }
}
