/*
 * A suspension record for SessionController.startLiveComposerInput. When resumed, it saves the
 * incoming result in stored, sets the top bit of state, and calls that method again with itself
 * and null for the other arguments, returning what it returns.
 */
package app.chat;

import app.model.CommandResult;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeContinuation extends ContinuationImpl {
    public SessionController controller;
    public String tag;
    public CommandResult de;

    public Object stored;
    public int state;
    public final SessionController owner;

    public DeContinuation(SessionController owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.stored = result;
        int mid = this.state;
        this.state = mid | 0x80000000;
        Object outcome = SessionController.startLiveComposerInput(owner, null, null, null, this);
        return outcome;
    }
}
