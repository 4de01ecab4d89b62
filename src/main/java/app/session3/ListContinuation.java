/*
 * Frame for PagingWindowController.matchAndApply that carries a session snapshot, a page, a list,
 * an id set and an Integer across a suspension.
 */
package app.session3;

import app.model.ConversationMessagePage;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListContinuation extends ContinuationImpl {
    public PagingWindowController owner;
    public SessionSnapshot realtimeSendState;
    public ConversationMessagePage request;
    public List realtimeSendCompletion;
    public Set realtimeSendId;
    public Integer realtimeSendReason;
    public int index;
    public Object response;
    public int label;
    public final PagingWindowController this$0;

    public ListContinuation(PagingWindowController pagingCoordinator, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = pagingCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.response = $result;
        // The sign bit of label marks a resume while its low bits keep the resume point. The
        // response field holds the awaited value before matchAndApply is re-entered with this
        // frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.matchAndApply(null, null, 0, this);
    }
}
