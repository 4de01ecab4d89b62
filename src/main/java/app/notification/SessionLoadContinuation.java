/*
 * Suspended state for PushNotificationDispatcher.authGate: the saved dispatcher, session id and
 * title, the resume value and the step label. Resuming records the value and re-enters authGate on
 * the owning dispatcher with itself as continuation.
 */
package app.notification;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * <p>Continuation for {@link PushNotificationDispatcher#evaluateAuthGate}.</p>
 * 
 */
public final class SessionLoadContinuation extends ContinuationImpl {
    public PushNotificationDispatcher savedDispatcher;
    public String sessionId;
    public String title;
    public Object value;
    public int label;
    public final PushNotificationDispatcher dispatcher;

    public SessionLoadContinuation(PushNotificationDispatcher dispatcher, ContinuationImpl continuation) {
        super(continuation);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Sign bit marks a resume.
        this.label |= Integer.MIN_VALUE;
        return this.dispatcher.authGate(null, null, null, this);
    }
}
