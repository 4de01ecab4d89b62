package app.session2;

import app.model.ConversationThread;

public final class ProjectContinuation extends bc.c_2 {
    public ConversationThread L$0;
    public int label;
    public Object result;
    public final ChatMonitor this$0;

    public ProjectContinuation(ChatMonitor chatMonitor, bc.c_2 continuation) {
        super(continuation);
        this.this$0 = chatMonitor;
    }

    @Override
    public final Object n(Object obj) {
        // Records the resumed value and sets the sign bit of label, then re-enters
        // loadConversation.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadConversation(null, this);
    }
}
