package app.chat;

import android.view.View;

/**
 * Long-click listener that always returns true.
 */
public final class LongClickConsumer implements View.OnLongClickListener {
    // Consumes the long click so no default handling runs.
    @Override
    public final boolean onLongClick(View v) {
        int flags = SelectableWebView.FLAGS;
        return true;
    }
}
