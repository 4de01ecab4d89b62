/*
 * Suspended state for NotificationStreamManager.checkConnectivityDelayed: the saved manager, the
 * resume result and the step label. invokeSuspend stores the result and re-enters
 * checkConnectivityDelayed on the owning session, passing itself.
 */
package app.notification;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** <p>Continuation for {@link NotificationStreamManager#checkConnectivityDelayed}.</p> */
public final class JsonPayload extends ContinuationImpl {
    public NotificationStreamManager savedSession;
    public Object result;
    public int label;
    public final NotificationStreamManager session;

    public JsonPayload(NotificationStreamManager session, ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit flags a resume.
        this.label |= Integer.MIN_VALUE;
        return this.session.checkConnectivityDelayed(this);
    }
}
