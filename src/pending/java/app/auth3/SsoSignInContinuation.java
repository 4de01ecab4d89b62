package app.auth3;

/**
 * Holds the text that runAuthStage keeps across suspension points.
 */
public final class SsoSignInContinuation extends bc.c_2 {
   public String text;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public SsoSignInContinuation(AuthSessionManager owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // This calls the static form and passes the owner first.
      return AuthSessionManager.runAuthStage(this.owner, null, null, this);
   }
}
