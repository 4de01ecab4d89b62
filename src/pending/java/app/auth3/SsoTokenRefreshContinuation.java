package app.auth3;

/**
 * Holds the pair, deferred, request, response and session that refreshTokens keeps across
 * suspension points.
 */
public final class SsoTokenRefreshContinuation extends bc.c_2 {
   public AuthSessionManager manager;
   public Vb.j pair;
   public Bd.q_2 deferred;
   public Object request;
   public Object response;
   public Object session;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public SsoTokenRefreshContinuation(AuthSessionManager owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // This calls the static form and passes the owner first.
      return AuthSessionManager.refreshTokens(this.owner, null, null, null, this);
   }
}
