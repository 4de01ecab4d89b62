package app.session2;

import app.cache.entity.VmSessionEntity;
import app.session.StateCollector;

/**
 * Keeps the collector and the VmSessionEntity local across awaitState suspensions.
 */
public final class ArtifactLookupContinuation extends bc.c_2 {
    public StateCollector L$0;
    public VmSessionEntity L$1;
    public int label;
    public Object result;
    public final StateCollector this$0;

    public ArtifactLookupContinuation(StateCollector stateCollector, Zb.d_2 continuation) {
        super(continuation);
        this.this$0 = stateCollector;
    }

    @Override
    public final Object n(Object obj) {
        // Saves the resumed value and marks re-entry before awaitState is called again.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.awaitState(null, this);
    }
}
