/*
 * Carries SessionDispatcher.dispatch across suspension, keeping the session, the flow collector
 * and a label.
 */
package app.cytalio;

import app.model.AuthSession;
import app.editor.SessionDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class CallbackContinuation extends ContinuationImpl {
    public final SessionDispatcher callback;
    public AuthSession session;
    public FlowCollector collector;
    public Object result;
    public int label;

    public CallbackContinuation(SessionDispatcher callback, Continuation completion) {
        super(completion);
        this.callback = callback;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Here the resumption flag is the sign bit of label; dispatch is called again with a null
        // first argument and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.callback.dispatch(null, this);
    }
}
