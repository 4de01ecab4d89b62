/*
 * Keeps the state of SessionController.runInSession across a suspension, and re-enters that method
 * with itself as continuation when resumed.
 */
package app.chat;

import app.session3.HistoryCache;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationTask extends ContinuationImpl {
    public HistoryCache session;
    public Object result;
    public int resumeState;

    public final SessionController owner;

    public ContinuationTask(SessionController owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the high bit of resumeState to mark a resumption; the other two arguments are
        // passed as null.
        this.resumeState |= Integer.MIN_VALUE;
        return owner.runInSession(null, null, this);
    }
}
