/*
 * Suspended state for NotificationGatesKt.resolveSessionState: the saved TaskFunction and
 * DefaultValueProvider, the resume value and the step label. invokeSuspend records the value and
 * re-enters resolveSessionState, passing itself as continuation.
 */
package app.notification;

import app.auth2.DefaultValueProvider;
import app.common.NotificationGatesKt;
import app.session.TaskFunction;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * <p>Continuation for resolveSessionState.</p>
 * 
 */
public final class SessionStateContinuation extends ContinuationImpl {
    public TaskFunction task;
    public DefaultValueProvider provider;
    public Object value;
    public int label;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Sign bit flags a resume.
        this.label |= Integer.MIN_VALUE;
        return NotificationGatesKt.resolveSessionState(null, null, null, this);
    }

    public SessionStateContinuation(Continuation continuation) {
        super(continuation);
    }
}
