/*
 * Resumption frame for ChatMonitor.clearMessages that keeps one conversation, the state label and
 * the last result across a suspension.
 */
package app.session2;

import app.model.ChatConversation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearContinuation extends ContinuationImpl {
    /**
     * Keeps the conversation reachable while clearMessages is suspended.
     */
    public ChatConversation L$0;
    public int label;
    public Object result;
    public final ChatMonitor this$0;

    public ClearContinuation(ChatMonitor monitor, ContinuationImpl completion) {
        super(completion);
        this.this$0 = monitor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The set sign bit lets clearMessages recognise this frame as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.clearMessages(null, false, this);
    }
}
