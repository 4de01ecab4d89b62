/*
 * Suspended state for NotificationPushService.handleEvent: the saved service and
 * SessionCreatedEvent, the resume value and the step label. invokeSuspend records the value and
 * re-enters handleEvent on the owning service with itself as continuation.
 */
package app.notification;

import app.model.SessionCreatedEvent;
import com.alnevio.mobile.features.notification.NotificationPushService;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PushServiceContinuation extends ContinuationImpl {
    public NotificationPushService savedService;
    public SessionCreatedEvent event;
    public Object value;
    public int label;
    public final NotificationPushService service;

    public PushServiceContinuation(NotificationPushService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Sign bit marks a resume.
        this.label |= Integer.MIN_VALUE;
        return this.service.handleEvent(null, null, this);
    }
}
