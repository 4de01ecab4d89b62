/*
 * Resumable frame for WebSsoAuthenticator.prepareWebSession, with slots for the authenticator, a
 * state, a value and text.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SsoLoginStepContinuation extends ContinuationImpl {
   public WebSsoAuthenticator authenticator;
   public Object state;
   public Object value;
   public String text;
   public Object result;
   public int label;
   public final WebSsoAuthenticator owner;

   public SsoLoginStepContinuation(WebSsoAuthenticator owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // All three leading arguments go back as null, so only this object's fields and result carry
      // data into the re-entered call.
      this.label |= Integer.MIN_VALUE;
      // This calls the owner's prepareWebSession.
      return this.owner.prepareWebSession(null, null, null, this);
   }
}
