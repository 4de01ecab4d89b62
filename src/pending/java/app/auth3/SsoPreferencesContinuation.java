package app.auth3;

/**
 * Holds the action, lock and text that claimTokenOwnership keeps across suspension points.
 */
public final class SsoPreferencesContinuation extends bc.c_2 {
   public Object value;
   public String text;
   public bc.i_2 action;
   public Kd.c_2 lock;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public SsoPreferencesContinuation(AuthSessionManager owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Only the sign bit is set, so the lower bits of label stay as they were.
      return this.owner.claimTokenOwnership(null, null, this);
   }
}
