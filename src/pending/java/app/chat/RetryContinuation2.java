package app.chat;

import app.session3.ConversationDetailEntryLoad;

/**
 * Continuation state for checkAccessDenied.
 */
public final class RetryContinuation2 extends bc.c_2 {
   public SessionController controller;
   public Object page;
   public int flags;
   public final SessionController loader;
   public String request;
   public ConversationDetailEntryLoad token;

   public RetryContinuation2(SessionController loader, bc.c_2 continuation) {
      super(continuation);
      this.loader = loader;
   }

   @Override
   public final Object n(Object result) {
      this.page = result;
      // The sign bit marks resumption so checkAccessDenied continues from saved state.
      this.flags |= Integer.MIN_VALUE;
      return this.loader.checkAccessDenied(null, this);
   }
}
