package app.auth3;

import app.sso.WebSsoCredentialSource;

/**
 * Holds the credential that loadCredential keeps across suspension points.
 */
public final class SsoStepContinuation extends bc.c_2 {
   public WebSsoCredential credential;
   public Object result;
   public int label;
   public final WebSsoCredentialSource owner;

   public SsoStepContinuation(WebSsoCredentialSource owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      // Only the sign bit is set, so the lower bits of label stay as they were.
      this.label |= Integer.MIN_VALUE;
      return this.owner.loadCredential(null, this);
   }
}
