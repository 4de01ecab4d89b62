/*
 * Serves as the continuation while SessionDispatcher.dispatch is suspended. Resuming it stores the
 * value in result, sets the sign bit of flags and calls dispatch again with null and itself.
 */
package app.chat;

import app.editor.SessionDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation4 extends ContinuationImpl {
    public Object result;
    public int flags;
    public final SessionDispatcher this$0;

    public ResultContinuation4(SessionDispatcher sessionOutputState, Continuation continuation) {
        super(continuation);
        this.this$0 = sessionOutputState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.this$0.dispatch(null, this);
    }
}
