/*
 * Saved state for a suspended EnvironmentCatalog.clearRefreshJob call, keeping the catalog, a Job
 * and a Mutex across suspension. Resuming records the outcome, sets the sign bit of label and
 * re-enters clearRefreshJob with this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ControlServiceStepD3 extends ContinuationImpl {

    public Object result;

    public int label;

    public final EnvironmentCatalog service;

    public EnvironmentCatalog owner;

    public kotlinx.coroutines.Job request;

    public Mutex flow;

    public ControlServiceStepD3(EnvironmentCatalog controlEnvironmentService, ContinuationImpl bcl) {
        super(bcl);
        this.service = controlEnvironmentService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return service.clearRefreshJob(null, this);
    }
}
