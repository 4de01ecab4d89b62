/*
 * Resumption frame for DeviceNotificationConfigRepository.markRead that keeps a string and a
 * NotificationConfig across a suspension.
 */
package app.session2;

import app.notification.NotificationConfig;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileContinuation extends ContinuationImpl {
   public String L$0;
   /**
    * Keeps the configuration reachable while markRead is suspended.
    */
   public NotificationConfig L$1;
   public int label;
   public Object result;
   public final DeviceNotificationConfigRepository this$0;

   public ProfileContinuation(final DeviceNotificationConfigRepository handler, final Continuation completion) {
      super(completion);
      this.this$0 = handler;
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      this.result = result;
      // Setting the sign bit makes markRead treat this frame as a resumption and take its state
      // from these fields.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.markRead(null, this);
   }
}
