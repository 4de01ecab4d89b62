/*
 * Resume-time frame for SessionController.checkAccessDenied. invokeSuspend stores the resumed
 * value in page, sets the top bit of flags and calls checkAccessDenied on the loader again with
 * null and this object. The object's public fields hold values between suspensions.
 */
package app.chat;

import app.session3.ConversationDetailEntryLoad;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation2 extends ContinuationImpl {
   public SessionController controller;
   public Object page;
   public int flags;
   public final SessionController loader;
   public String request;
   public ConversationDetailEntryLoad token;

   public RetryContinuation2(SessionController loader, ContinuationImpl continuation) {
      super(continuation);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.page = result;
      this.flags |= Integer.MIN_VALUE;
      return this.loader.checkAccessDenied(null, this);
   }
}
