/*
 * Keeps refresh's step and value across a suspension so the call can continue where it stopped.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for the suspending ChatViewModel.refresh.
 */
public final class StepContinuation2 extends ContinuationImpl {
    public ChatViewModel step;
    public Object value;
    public int labelBits;
    public final ChatViewModel owner;

    public StepContinuation2(ChatViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.value = outcome;
        // Re-enters refresh with 0 and this continuation after setting the sign bit of labelBits
        // to mark a resumed call.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.refresh(0, this);
    }
}
