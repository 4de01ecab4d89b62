/*
 * Resumption frame for CatalogLeaseManager.readCached that keeps the manager and a Lease across a
 * suspension.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResetContinuation extends ContinuationImpl {
    public CatalogLeaseManager L$0;
    /**
     * Keeps the lease reachable while readCached is suspended.
     */
    public Lease L$1;
    public int label;
    public Object result;
    public final CatalogLeaseManager this$0;

    public ResetContinuation(CatalogLeaseManager manager, ContinuationImpl completion) {
        super(completion);
        this.this$0 = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells readCached to reuse this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.readCached(null, this);
    }
}
