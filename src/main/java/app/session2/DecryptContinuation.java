/*
 * Resumption frame for CatalogLeaseManager.invalidate that keeps one object and a coroutine Mutex
 * across a suspension.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class DecryptContinuation extends ContinuationImpl {
    public Object L$0;
    /**
     * Keeps the mutex reachable while invalidate is suspended, so the same lock object is still
     * available after it resumes.
     */
    public Mutex L$1;
    public int label;
    public Object result;
    public final CatalogLeaseManager this$0;

    public DecryptContinuation(CatalogLeaseManager manager, ContinuationImpl completion) {
        super(completion);
        this.this$0 = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit signals a resumption to invalidate.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.invalidate(this);
    }
}
