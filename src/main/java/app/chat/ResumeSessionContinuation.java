package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.List;

/**
 * Continuation frame for SessionController.resumeSession, with slots for a state, a list, an index
 * and a size. On resume it stores the result, sets the sign bit in label and calls resumeSession
 * on owner again with this frame.
 */
public final class ResumeSessionContinuation extends ContinuationImpl {
    public SessionController state;
    public List items;
    public int index;
    public int size;
    public Object result;
    public int label;
    public final SessionController owner;

    public ResumeSessionContinuation(SessionController owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as being resumed
        this.label |= Integer.MIN_VALUE;
        return this.owner.resumeSession(null, (java.util.List<?>) null, this);
    }
}
