package app.chat;

import app.chat.ui.AuthCallback;

/**
 * Continuation state for SessionViewModel.syncSession.
 */
public final class HandlerContinuation extends bc.c_2 {
   public AuthCallback callback;
   public int flags;
   public final SessionViewModel owner;
   public QuickStartGuide guide;
   public Object result;
   public SessionViewModel viewModel;

   public HandlerContinuation(SessionViewModel owner, bc.c_2 continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object n(Object result) {
      this.result = result;
      // Sign bit marks resumption before re-entering syncSession.
      this.flags |= Integer.MIN_VALUE;
      return SessionViewModel.syncSession(this.owner, null, null, null, this);
   }
}
