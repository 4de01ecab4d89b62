package app.auth3;

/**
 * Holds the state that prepareWebSession keeps across suspension points.
 */
public final class SsoLoginStepContinuation extends bc.c_2 {
   public WebSsoAuthenticator authenticator;
   public Object state;
   public Object value;
   public String text;
   public Object result;
   public int label;
   public final WebSsoAuthenticator owner;

   public SsoLoginStepContinuation(WebSsoAuthenticator owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // This calls the static form and passes the owner first.
      return WebSsoAuthenticator.prepareWebSession(this.owner, null, null, null, this);
   }
}
