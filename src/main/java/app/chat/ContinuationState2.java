/*
 * Keeps the saved locals, the pending result and the resume label of a suspended
 * TurnCopyJob2.Companion.sendMessages call, so that call can continue where it stopped.
 */
package app.chat;

import app.account.SecondaryApi;
import app.model.VmTimelineItem;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState2 extends ContinuationImpl {

    public SecondaryApi api;

    public VmTimelineItem timelineItem;

    public Object savedValue;

    public Object result;

    public int label;

    public ContinuationState2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label before re-entering sendMessages with null arguments marks
        // this as a resumption, so the values must come from the fields here.
        this.label |= Integer.MIN_VALUE;
        return TurnCopyJob2.Companion.sendMessages(null, null, null, this);
    }
}
