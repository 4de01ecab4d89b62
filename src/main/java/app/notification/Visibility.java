/*
 * Suspended state for NotificationStreamManager.waitBackoffThenReconnect: a BackoffTimer, an
 * intermediate result, the resume value and the step label. Resuming stores the value and
 * re-enters waitBackoffThenReconnect on the owning session with itself as continuation.
 */
package app.notification;

import app.feedback.BackoffTimer;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * <p>Continuation for {@link NotificationStreamManager#waitBackoffThenReconnect}.</p>
 * 
 */
public final class Visibility extends ContinuationImpl {
    public Object result;
    public BackoffTimer backoff;
    public Object value;
    public int label;
    public final NotificationStreamManager session;

    public Visibility(NotificationStreamManager session, ContinuationImpl continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Sign bit marks a resume.
        this.label |= Integer.MIN_VALUE;
        return this.session.waitBackoffThenReconnect(null, null, this);
    }
}
