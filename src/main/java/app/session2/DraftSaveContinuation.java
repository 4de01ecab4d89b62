/*
 * Lets ChatMonitor.persistDraft continue after a suspension by holding two objects and an
 * OutgoingUserMessage, then calling persistDraft again with itself.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.OutgoingUserMessage;

public final class DraftSaveContinuation extends ContinuationImpl {

    public Object L$0;
    public Object L$1;
    public OutgoingUserMessage L$2;
    public java.lang.Object result;
    public int label;
    public final ChatMonitor owner;

    public DraftSaveContinuation(ChatMonitor owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Both leading arguments are null, and the resumed call gets its state through this
        // continuation.
        return owner.persistDraft(null, null, this);
    }
}
