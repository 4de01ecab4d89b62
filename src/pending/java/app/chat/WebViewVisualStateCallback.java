package app.chat;

import android.webkit.WebView;

/**
 * Completion hook for a WebView visual state request; kind 0 sets a state flag and any other kind
 * resumes a continuation.
 */
public final class WebViewVisualStateCallback extends WebView.VisualStateCallback {
    public final int kind;
    public final Object target; // either a state holder or a cancellable continuation

    public WebViewVisualStateCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        super();
    }

    @Override
    public final void onComplete(long requestId) {
        if (this.kind == 0) {
            O0.a0_2 st = (O0.a0_2) this.target;
            st.setValue(Boolean.TRUE);
        } else {
            Bd.l_2 cont = (Bd.l_2) this.target;
            // Resumes only while the continuation is still active, so a cancelled waiter is left
            // alone.
            if (cont.y()) {
                Vb.r_2 unit = Vb.r_2.a;
                Null invoker = Null.IGNORE_THROWABLE;
                cont.D(invoker, unit);
            }
        }
    }
}
