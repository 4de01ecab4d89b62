/*
 * Saved state for a suspended TurnItemStore.fetchResource call, keeping a TurnsQuery, a VmDao and
 * a VmHistoryScope across suspension. Resuming records the outcome, sets the sign bit of label and
 * re-enters fetchResource with this frame.
 */
package app.session2;

import app.cache2.VmDao;
import app.model.TurnsQuery;
import app.model.VmHistoryScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlServiceStepEb extends ContinuationImpl {
    public final TurnItemStore service;
    public TurnsQuery query;
    public Object result;
    public int label;
    public VmDao owner;
    public VmHistoryScope project;
    public ControlServiceStepEb(TurnItemStore controlSessionCacheStore, ContinuationImpl bcl) {
        super(bcl);
        this.service = controlSessionCacheStore;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return service.fetchResource(null, null, null, this);
    }
}
