/*
 * Holds a ConversationThread while ChatMonitor.loadConversation is suspended. invokeSuspend stores
 * the value it is resumed with, sets the top bit of label and calls loadConversation again with
 * this continuation.
 */
package app.session2;

import app.model.ConversationThread;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProjectContinuation extends ContinuationImpl {
    public ConversationThread L$0;
    public int label;
    public Object result;
    public final ChatMonitor this$0;

    public ProjectContinuation(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadConversation(null, this);
    }
}
