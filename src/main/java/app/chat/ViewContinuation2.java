/*
 * Saved state for a suspended ChatViewModel.restoreState call, holding a SessionScope and a view
 * model across suspension.
 */
package app.chat;

import app.model.SessionScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewContinuation2 extends ContinuationImpl {
    public SessionScope item;
    public ChatViewModel view;

    public int resumeState;
    public Object input;

    public final ChatViewModel owner;

    public ViewContinuation2(ChatViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.resumeState |= Integer.MIN_VALUE;
        // Resuming stores the result in input, sets the sign bit of resumeState and re-enters
        // restoreState with a null first argument.
        return this.owner.restoreState(null, this);
    }
}
