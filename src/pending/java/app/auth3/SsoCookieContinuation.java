package app.auth3;

/**
 * Holds the lock and state that withSessionLock keeps across suspension points.
 */
public final class SsoCookieContinuation extends bc.c_2 {
   public Object value;
   public Object state;
   public Kd.c_2 lock;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public SsoCookieContinuation(AuthSessionManager owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      // Only the sign bit is set, so the lower bits of label stay as they were.
      this.label |= Integer.MIN_VALUE;
      return this.owner.withSessionLock(null, this);
   }
}
