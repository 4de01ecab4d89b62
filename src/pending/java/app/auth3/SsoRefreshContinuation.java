package app.auth3;

import app.model.AuthSession;

/**
 * Holds the state that refreshProfile keeps across suspension points, including the mutex and the
 * force flag.
 */
public final class SsoRefreshContinuation extends bc.c_2 {
   public AuthSessionManager manager;
   public Kd.a_2 mutex;
   public AuthSession session;
   public boolean force;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public SsoRefreshContinuation(AuthSessionManager owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // On resume the force argument passed is always false.
      return this.owner.refreshProfile(false, this);
   }
}
