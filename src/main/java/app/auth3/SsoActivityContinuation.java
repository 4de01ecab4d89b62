/*
 * Resumable frame for the static SSOWebViewActivity.clearSessionState. invokeSuspend stores the
 * result, sets label's sign bit and calls clearSessionState again with the owning activity and
 * itself.
 */
package app.auth3;

import com.alnevio.mobile.app.SSOWebViewActivity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SsoActivityContinuation extends ContinuationImpl {
   public SSOWebViewActivity activity;
   public Object result;
   public int label;
   public final SSOWebViewActivity owner;

   public SsoActivityContinuation(SSOWebViewActivity owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return SSOWebViewActivity.clearSessionState(this.owner, this);
   }
}
