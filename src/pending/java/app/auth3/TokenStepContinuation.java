package app.auth3;

/**
 * Holds the state that refreshAuth keeps across suspension points, including the request, response
 * and timestamp.
 */
public final class TokenStepContinuation extends bc.c_2 {
   public Object value;
   public Kd.a_2 mutex;
   public TokenRefreshRequest request;
   public TokenRefreshResponse response;
   public long timestamp;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public TokenStepContinuation(AuthSessionManager owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      // Only the sign bit is set, so the lower bits of label stay as they were.
      this.label |= Integer.MIN_VALUE;
      return this.owner.refreshAuth(this);
   }
}
