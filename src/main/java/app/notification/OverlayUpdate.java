/*
 * Flow collector that forwards each Boolean it receives to a channel through offer.
 */
package app.notification;

import kotlin.Unit;
import kotlinx.coroutines.channels.Channel;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class OverlayUpdate implements FlowCollector {
   public final int kind;
   public final Channel channel;

   public OverlayUpdate(Channel channel, int kind) {
      this.kind = kind;
      this.channel = channel;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      boolean flag = ((Boolean)value).booleanValue();
      // offer does not suspend, so emit returns Unit without waiting for a receiver.
      this.channel.offer(flag ? Boolean.TRUE : Boolean.FALSE);
      return Unit.INSTANCE;
   }
}
