/*
 * Touch listener that dims a TextView to half opacity while it is pressed and restores full
 * opacity on release or cancel.
 */
package app.auth3;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alnevio.mobile.app.SSOWebViewActivity;
import kotlin.jvm.functions.Function1;

public final class SsoTouchFeedbackListener implements View.OnTouchListener {
   public final TextView label;

   public SsoTouchFeedbackListener(TextView label) {
      this.label = label;
   }

   public final boolean onTouch(View v, MotionEvent event) {
      // Reads the activity's static callback; the value itself is not used.
      Function1 callback = SSOWebViewActivity.deepLinkCallback;
      // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; ACTION_MOVE and any other
      // action leave alpha as it is.
      switch (event.getActionMasked()) {
         case 0:
            label.setAlpha(0.5F);
            break;
         case 1:
         case 3:
            label.setAlpha(1.0F);
      }

      // Returning false leaves the event unconsumed, so the view still runs its own touch and
      // click handling.
      return false;
   }
}
