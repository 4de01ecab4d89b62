/*
 * Resume-time frame for SessionViewModel.syncSession. invokeSuspend records the resumed result,
 * sets the top bit of flags and calls syncSession again with null arguments and this object. The
 * object's public fields hold values between suspensions.
 */
package app.chat;

import app.chat.ui.AuthCallback;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandlerContinuation extends ContinuationImpl {
   public AuthCallback callback;
   public int flags;
   public final SessionViewModel owner;
   public QuickStartGuide guide;
   public Object result;
   public SessionViewModel viewModel;

   public HandlerContinuation(SessionViewModel owner, ContinuationImpl continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      return SessionViewModel.syncSession(this.owner, null, null, null, this);
   }
}
