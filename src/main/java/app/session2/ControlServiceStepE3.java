/*
 * Saved state for a suspended EnvironmentCatalog.restoreFromDisk call, keeping the catalog, an
 * EventRecord and a long across suspension. Resuming records the outcome, flags label and
 * re-enters restoreFromDisk with this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlServiceStepE3 extends ContinuationImpl {

    public Object result;

    public int label;

    public final EnvironmentCatalog service;

    public EnvironmentCatalog owner;

    public EventRecord source;

    public long target;

    public ControlServiceStepE3(EnvironmentCatalog controlEnvironmentService, ContinuationImpl bcl) {
        super(bcl);
        this.service = controlEnvironmentService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return service.restoreFromDisk(this);
    }
}
