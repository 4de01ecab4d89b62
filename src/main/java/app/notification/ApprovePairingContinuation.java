/*
 * Holds the state of NotificationStreamManager.awaitReconnectDecision across suspensions: a
 * BackoffTimer, a Channel, an intermediate result, the resume value and the step label. Resuming
 * stores the value and re-enters awaitReconnectDecision on the owning session, passing itself.
 */
package app.notification;

import app.feedback.BackoffTimer;
import kotlinx.coroutines.channels.Channel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApprovePairingContinuation extends ContinuationImpl {
    public Object result;
    public BackoffTimer backoff;
    public Channel channel;
    public Object value;
    public int label;
    public final NotificationStreamManager session;

    public ApprovePairingContinuation(NotificationStreamManager session, ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // The sign bit flags this entry as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.session.awaitReconnectDecision(null, null, false, this);
    }
}
