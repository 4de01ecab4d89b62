/*
 * Suspended state for NotificationPushService.loadEnvironments: the saved service, the resume
 * value and the step label. invokeSuspend stores the value and re-enters loadEnvironments on the
 * owning service, passing itself as continuation.
 */
package app.notification;

import com.alnevio.mobile.features.notification.NotificationPushService;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** <p>Continuation for loadEnvironments.</p> */
public final class PushServiceStartContinuation extends ContinuationImpl {
    public NotificationPushService savedService;
    public Object value;
    public int label;
    public final NotificationPushService service;

    public PushServiceStartContinuation(NotificationPushService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Sign bit flags a resume.
        this.label |= Integer.MIN_VALUE;
        return this.service.loadEnvironments(this);
    }
}
