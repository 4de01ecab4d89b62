/*
 * Resumable frame for ShareIntentHandler.checkRemote. invokeSuspend stores the result, sets
 * label's sign bit and re-enters checkRemote with a null first argument.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendDelegateContinuationD extends ContinuationImpl {
   public Object result;
   public int label;
   public final ShareIntentHandler owner;

   public SuspendDelegateContinuationD(ShareIntentHandler owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.checkRemote(null, this);
   }
}
