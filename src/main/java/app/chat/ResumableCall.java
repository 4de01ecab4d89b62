/*
 * Continuation object for ChatViewModel.performAction that holds its result, its step label and
 * its saved values. On resume it stores the result, sets the sign bit of label and calls
 * performAction again with itself, so the call can continue from the step where it paused.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableCall extends ContinuationImpl {
    public final ChatViewModel owner;
    public Object result;
    public int label;
    public long savedIndex;
    public ChatViewModel savedState;

    public ResumableCall(ChatViewModel chatViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.performAction(null, null, this);
    }
}
