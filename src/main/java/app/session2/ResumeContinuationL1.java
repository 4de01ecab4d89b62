/*
 * Continuation frame for ChatMonitor.observeUpdates. invokeSuspend saves the resume value and
 * hands this frame back to that method.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationL1 extends ContinuationImpl {
    public int label;
    public Object result;
    public final ChatMonitor chatMonitor;
    /**
     * monitor is separate from the final chatMonitor and is not assigned here.
     */
    public ChatMonitor monitor;

    public ResumeContinuationL1(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.chatMonitor = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return chatMonitor.observeUpdates(this, null, false);
    }
}
