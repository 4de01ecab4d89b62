/*
 * Resumable frame for GitHubAuthManager.handleCallback. It stores the resumed result, sets label's
 * sign bit and re-enters handleCallback with a null first argument.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SsoHandshakeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final GitHubAuthManager owner;

   public SsoHandshakeContinuation(GitHubAuthManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.handleCallback(null, this);
   }
}
