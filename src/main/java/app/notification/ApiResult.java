/*
 * Carries NotificationStreamManager.runStream's suspended state: the saved manager, the resume
 * result and the step label. invokeSuspend stores the result and re-enters runStream on the owning
 * session with itself as continuation.
 */
package app.notification;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** <p>Continuation for {@link NotificationStreamManager#runStream}.</p> */
public final class ApiResult extends ContinuationImpl {
    public NotificationStreamManager savedSession;
    public Object result;
    public int label;
    public final NotificationStreamManager session;

    public ApiResult(NotificationStreamManager session, ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.session.runStream(this);
    }
}
