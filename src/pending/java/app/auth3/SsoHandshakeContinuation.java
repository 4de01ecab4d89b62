package app.auth3;

/**
 * Has no saved fields besides result and label.
 */
public final class SsoHandshakeContinuation extends bc.c_2 {
   public Object result;
   public int label;
   public final GitHubAuthManager owner;

   public SsoHandshakeContinuation(GitHubAuthManager owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Resumes handleCallback with this object.
      return this.owner.handleCallback(null, this);
   }
}
