/*
 * Bridges a WebView visual state callback to either a Compose state or a suspended coroutine,
 * depending on kind.
 */
package app.chat;

import android.webkit.WebView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;
import androidx.compose.runtime.MutableState;

public final class WebViewVisualStateCallback extends WebView.VisualStateCallback {
    public final int kind;
    public final Object target; // either a state holder or a cancellable continuation

    public WebViewVisualStateCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(long requestId) {
        // Kind 0 flips the state to true so composition can react. The request id is not read in
        // either branch.
        if (this.kind == 0) {
            MutableState st = (MutableState) this.target;
            st.setValue(Boolean.TRUE);
        } else {
            CancellableContinuation cont = (CancellableContinuation) this.target;
            // The continuation is resumed only while it is active, so one that was already
            // cancelled or completed is left alone. The cancellation handler passed with the
            // resume does nothing.
            if (cont.isActive()) {
                Unit unit = Unit.INSTANCE;
                Function1<Throwable, Unit> invoker = cause -> Unit.INSTANCE;
                cont.resume(unit, invoker);
            }
        }
    }
}
