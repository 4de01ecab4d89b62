/*
 * Frame for TurnItemStore.acquireTicket, keeping only the store, the resume value and the label.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckAccessContinuation extends ContinuationImpl {
    public Object result;

    public int label;

    public final TurnItemStore this$0;

    public CheckAccessContinuation(TurnItemStore turnItemStore$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = turnItemStore$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Records the value it was resumed with, flags label, and calls acquireTicket again on the
        // same store with this frame.
        return this.this$0.acquireTicket(null, this);
    }
}
