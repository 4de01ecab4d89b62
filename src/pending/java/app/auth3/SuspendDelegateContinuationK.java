package app.auth3;

import app.coroutine.SuspendDispatcher;

/**
 * Resumes the dispatcher's invokeSuspend. It has no saved state besides result and label.
 */
public final class SuspendDelegateContinuationK extends bc.c_2 {
   public Object result;
   public int label;
   public final SuspendDispatcher owner;

   public SuspendDelegateContinuationK(SuspendDispatcher owner, Zb.d_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Only the sign bit is set, so the lower bits of label stay as they were.
      return this.owner.invokeSuspend(null, this);
   }
}
