package app.auth3;

import com.alnevio.mobile.app.SSOWebViewActivity;

/**
 * Holds the activity that clearSessionState keeps across suspension points.
 */
public final class SsoActivityContinuation extends bc.c_2 {
   public SSOWebViewActivity activity;
   public Object result;
   public int label;
   public final SSOWebViewActivity owner;

   public SsoActivityContinuation(SSOWebViewActivity owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // This calls the static form and passes the owner first.
      return SSOWebViewActivity.clearSessionState(this.owner, this);
   }
}
