/*
 * Holds three objects, a string, a BatchState, a ConversationMessagePage and another string across
 * a suspension, then re-enters the static ChatMonitor.applyBatch with the owner and itself.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.ConversationMessagePage;

public final class WorkspaceContinuation2 extends ContinuationImpl {

    public Object L$0;
    public Object L$1;
    public Object L$2;
    public String L$3;
    public BatchState L$4;
    public ConversationMessagePage L$5;
    public String L$6;
    public java.lang.Object result;
    public int label;
    public final ChatMonitor owner;

    public WorkspaceContinuation2(ChatMonitor owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The owner is passed explicitly because applyBatch is called statically.
        return ChatMonitor.applyBatch(owner, null, 0, null, null, this);
    }
}
