package app.auth3;

import android.view.View;

import com.alnevio.mobile.app.SSOWebViewActivity;

/**
 * Forwards a click to action. The clicked view is ignored.
 */
public final class SsoClickAction implements View.OnClickListener {
   public final jc.a_2 action;

   public SsoClickAction(jc.a_2 action) {
      this.action = action;
   }

   public final void onClick(View view) {
      // Reads the activity's static callback; the value itself is not used.
      jc.k_2 callback = SSOWebViewActivity.deepLinkCallback;
      action.invoke();
   }
}
