/*
 * Continuation frame for ChatMonitor.collectMessages. Each resume records the incoming value and
 * calls that method again, passing this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationK1 extends ContinuationImpl {
    public int label;
    public Object result;
    public final ChatMonitor chatMonitor;
    public ChatMonitor monitor;

    public ResumeContinuationK1(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.chatMonitor = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit of label and leaves its lower bits unchanged.
        label |= Integer.MIN_VALUE;
        return chatMonitor.collectMessages(this, null, false);
    }
}
