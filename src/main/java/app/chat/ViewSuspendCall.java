/*
 * Continuation frame for ChatViewModel.awaitUpdate. On resume it keeps the result, sets the sign
 * bit of label and calls awaitUpdate on the target again with null and itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewSuspendCall extends ContinuationImpl {
    public ChatViewModel owner;
    public Object result;
    public int label;
    public final ChatViewModel target;

    public ViewSuspendCall(ChatViewModel target, ContinuationImpl completion) {
        super(completion);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return target.awaitUpdate(null, this);
    }
}
