/*
 * Resumable frame that re-enters SuspendDispatcher.invokeSuspend after storing the resumed result
 * and setting the sign bit of label, passing null as the first argument.
 */
package app.auth3;

import app.coroutine.SuspendDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendDelegateContinuationB extends ContinuationImpl {
   public Object result;
   public int label;
   public final SuspendDispatcher owner;

   public SuspendDelegateContinuationB(SuspendDispatcher owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.invokeSuspend(null, this);
   }
}
