/*
 * Resumable frame for GitHubAuthManager.startAuthorization. On resume it stores the result and
 * calls startAuthorization again with a null first argument, passing itself as the continuation.
 */
package app.auth3;

import android.app.Activity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivitySsoContinuation extends ContinuationImpl {
   public GitHubAuthManager manager;
   public Activity activity;
   public Object result;
   public int label;
   public final GitHubAuthManager owner;

   public ActivitySsoContinuation(GitHubAuthManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label and keeps its low bits unchanged.
      this.label |= Integer.MIN_VALUE;
      return this.owner.startAuthorization(null, this);
   }
}
