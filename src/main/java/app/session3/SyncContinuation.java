/*
 * Frame for ChatStateHolder.refreshPendingStatus that carries a thread, a message list and a
 * status map across suspensions.
 */
package app.session3;

import app.model.ConversationThread;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public ChatStateHolder owner;
    public ConversationThread thread;
    public List messages;
    public Map statuses;
    public Object folder;
    public int label;
    public final ChatStateHolder this$0;

    public SyncContinuation(ChatStateHolder sessionStateHolder, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = sessionStateHolder;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.folder = $result;
        // Sets the sign bit of label so that the re-entered refreshPendingStatus sees a resume
        // rather than a new call; folder holds the awaited value.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshPendingStatus(this);
    }
}
