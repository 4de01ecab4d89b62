/*
 * Holds the suspended state of StateCollector.awaitState: the collector and a VmSessionEntity stay
 * in L$0 and L$1 between suspensions, and invokeSuspend re-enters awaitState with this frame when
 * the coroutine resumes.
 */
package app.session2;

import app.cache.entity.VmSessionEntity;
import app.session.StateCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ArtifactLookupContinuation extends ContinuationImpl {
    public StateCollector L$0;
    public VmSessionEntity L$1;
    public int label;
    public Object result;
    public final StateCollector this$0;

    public ArtifactLookupContinuation(StateCollector stateCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = stateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags this call as a resumption of an existing frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.awaitState(null, this);
    }
}
