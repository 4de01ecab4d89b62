/*
 * Frame for PagingWindowController.runPositionLoop that carries two session snapshots, a target
 * slice and an accumulator across suspensions.
 */
package app.session3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OptionContinuation extends ContinuationImpl {
    public PagingWindowController owner;
    public SessionSnapshot snapshot;
    public Object request;
    public Integer accumulator;
    public TargetSlice index;
    public SessionSnapshot nextSnapshot;
    public Object desired;
    public int label;
    public final PagingWindowController this$0;

    public OptionContinuation(PagingWindowController pagingCoordinator, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = pagingCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.desired = $result;
        // The sign bit of label flags a resume, and desired holds the awaited value when
        // runPositionLoop is re-entered.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runPositionLoop(null, this);
    }
}
