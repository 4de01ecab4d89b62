/*
 * Resumption frame for SuspendDispatcher.invokeSuspend. On resume it keeps the result, sets the
 * sign bit of label and calls that method again, passing itself and null for the first argument.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowSubscribeContinuation extends ContinuationImpl {
   public Object value;
   public int label;

   public final app.coroutine.SuspendDispatcher subscription;

   public FlowSubscribeContinuation(app.coroutine.SuspendDispatcher subscription, kotlin.coroutines.Continuation continuation) {
      super(continuation);
      this.subscription = subscription;
   }

   public final Object invokeSuspend(Object result) {
      this.value = result;
      this.label |= Integer.MIN_VALUE;
      return this.subscription.invokeSuspend(null, this);
   }
}
