/*
 * Frame for ConversationSyncer.refreshIncremental that carries a mutex and two flags across
 * suspensions.
 */
package app.session3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ToggleContinuation extends ContinuationImpl {
    public Object statusCode;
    public Mutex mutex;
    public boolean isEnabled;
    public boolean notification;
    public Object result;
    public int label;
    public final ConversationSyncer this$0;

    public ToggleContinuation(ConversationSyncer conversationSync, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = conversationSync;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit of label marks a resume while the low bits keep the resume point;
        // refreshIncremental is then re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshIncremental(false, false, this);
    }
}
