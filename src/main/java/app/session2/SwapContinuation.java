/*
 * Resumption frame for CatalogLeaseManager.runWithLease that keeps the manager, a Lease, an
 * untyped value and a Mutex across suspensions.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class SwapContinuation extends ContinuationImpl {
    public CatalogLeaseManager L$0;
    public Lease L$1;
    public Object L$2;
    /**
     * Keeps the mutex reachable while runWithLease is suspended.
     */
    public Mutex L$3;
    public int label;
    public Object result;
    public final CatalogLeaseManager this$0;

    public SwapContinuation(CatalogLeaseManager manager, ContinuationImpl completion) {
        super(completion);
        this.this$0 = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells runWithLease that this frame is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runWithLease(null, null, this);
    }
}
