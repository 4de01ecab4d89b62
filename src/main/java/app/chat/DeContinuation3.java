/*
 * Saved state for one suspended run of SessionController.handleEvent. The L$, Z$ and I$ slots hold
 * objects, booleans and ints kept across suspension, label records the resume point, and result
 * carries the value delivered on resumption.
 */
package app.chat;

import app.model.ConversationStreamEvent;
import app.model.VmSourceIdentity;
import app.session3.HistoryCache;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeContinuation3 extends ContinuationImpl {
    public SessionController L$0;
    public ConversationStreamEvent L$1;
    public HistoryCache L$2;
    public VmSourceIdentity L$3;
    public SessionController L$4;
    public boolean Z$0;
    public boolean Z$1;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public int I$5;
    public Object result;
    public int label;
    public final SessionController this$0;

    public DeContinuation3(SessionController sessionController, Continuation continuation) {
        super(continuation);
        this.this$0 = sessionController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags this call as a resumption. handleEvent then receives
        // null for its event argument, along with this continuation.
        this.label |= Integer.MIN_VALUE;
        return SessionController.handleEvent(this.this$0, null, this);
    }
}
