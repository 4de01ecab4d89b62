package app.auth3;

import android.view.View;

import com.alnevio.mobile.app.SSOWebViewActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Forwards a click to action. The clicked view is ignored.
 */
public final class SsoClickAction implements View.OnClickListener {
   public final Function0 action;

   public SsoClickAction(Function0 action) {
      this.action = action;
   }

   public final void onClick(View view) {
      // Reads the activity's static callback; the value itself is not used.
      Function1 callback = SSOWebViewActivity.deepLinkCallback;
      action.invoke();
   }
}
