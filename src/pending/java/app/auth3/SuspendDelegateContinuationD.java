package app.auth3;

/**
 * Resumes checkRemote on the share handler. It has no saved state besides result and label.
 */
public final class SuspendDelegateContinuationD extends bc.c_2 {
   public Object result;
   public int label;
   public final ShareIntentHandler owner;

   public SuspendDelegateContinuationD(ShareIntentHandler owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Only the sign bit is set.
      return this.owner.checkRemote(null, this);
   }
}
