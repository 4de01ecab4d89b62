/*
 * Resumable frame for AuthSessionManager.runAuthStage with one text slot. invokeSuspend stores the
 * result, sets label's sign bit and re-enters runAuthStage with two null arguments.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SsoSignInContinuation extends ContinuationImpl {
   public String text;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public SsoSignInContinuation(AuthSessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.runAuthStage(null, null, this);
   }
}
