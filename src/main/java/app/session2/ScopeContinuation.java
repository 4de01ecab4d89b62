/*
 * Resumption frame for DeviceNotificationConfigRepository.getNotificationConfig that keeps one
 * NotificationConfig across a suspension.
 */
package app.session2;

import app.notification.NotificationConfig;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScopeContinuation extends ContinuationImpl
{
    /**
     * Holds the configuration read before the suspension so it is still available afterwards.
     */
    public NotificationConfig L$0;
    public int label;
    public Object result;
    public final DeviceNotificationConfigRepository this$0;

    public ScopeContinuation(DeviceNotificationConfigRepository repository, ContinuationImpl completion)
    {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Setting the sign bit tells getNotificationConfig that this frame is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getNotificationConfig(null, this);
    }
}
