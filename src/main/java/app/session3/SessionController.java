/*
 * Saved locals for a suspended ChatTurnController.interruptTurn call, keeping the controller,
 * force flag and pending value. invokeSuspend records the resume value, flags the state and
 * re-enters interruptTurn with this continuation.
 */
package app.session3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionController extends ContinuationImpl {

    public ChatTurnController controller;
    public Object value;
    public int state;
    public boolean force;
    public final ChatTurnController source;

    public SessionController(ChatTurnController source, ContinuationImpl completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public Object invokeSuspend(Object input) {
        value = input;
        // the sign bit marks a resumed call
        state |= Integer.MIN_VALUE;
        return source.interruptTurn(false, this);
    }
}
