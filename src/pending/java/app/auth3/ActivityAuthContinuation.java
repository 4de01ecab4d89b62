package app.auth3;

import android.app.Activity;

/**
 * Holds the manager and the Activity that startInstall keeps across suspension points.
 */
public final class ActivityAuthContinuation extends bc.c_2 {
   public GitHubAuthManager manager;
   public Activity activity;
   public Object result;
   public int label;
   public final GitHubAuthManager owner;

   public ActivityAuthContinuation(GitHubAuthManager owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Only the sign bit is set, so the lower bits of label stay as they were.
      return this.owner.startInstall(null, this);
   }
}
