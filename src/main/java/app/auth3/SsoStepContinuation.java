/*
 * Resumable frame for WebSsoCredentialSource.loadCredential that keeps a WebSsoCredential slot.
 * invokeSuspend saves the result, sets label's sign bit and re-enters loadCredential with a null
 * first argument.
 */
package app.auth3;

import app.sso.WebSsoCredentialSource;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SsoStepContinuation extends ContinuationImpl {
   public WebSsoCredential credential;
   public Object result;
   public int label;
   public final WebSsoCredentialSource owner;

   public SsoStepContinuation(WebSsoCredentialSource owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.loadCredential(null, this);
   }
}
