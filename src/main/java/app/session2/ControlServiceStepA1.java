/*
 * Saved state for a suspended CatalogLeaseManager.storeCached call, including a Lease and a Mutex
 * kept across suspension. Resuming stores the outcome, sets the sign bit of label and re-enters
 * storeCached with this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ControlServiceStepA1 extends ContinuationImpl {

    public Object result;

    public int label;

    public final CatalogLeaseManager service;

    public CatalogLeaseManager owner;

    public Object source;

    public Object second;

    public Lease flow;

    public Mutex source_1;

    public ControlServiceStepA1(CatalogLeaseManager controlCapabilityService, ContinuationImpl bcl) {
        super(bcl);
        this.service = controlCapabilityService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;


        return service.storeCached(null, null, null, this);
    }
}
