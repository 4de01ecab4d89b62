/*
 * Continuation frame for ChatViewModel.handle that keeps the values handle saves across suspension
 * and, when resumed, stores the result and calls handle again with this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingCallState extends ContinuationImpl {

    public ChatViewModel viewModel;

    public app.model.ChatRequest request;

    public Object result;

    public int label;

    public final ChatViewModel owner;

    public SuspendingCallState(ChatViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, which the Kotlin coroutine state-machine convention uses to
        // mark a frame as resumed.
        this.label |= 0x80000000;
        return this.owner.handle(null, this);
    }
}
