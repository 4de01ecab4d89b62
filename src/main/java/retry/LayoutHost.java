package retry;

import android.os.Handler;

/**
 * One listener of network.handler.EventDispatcher and the handler its events are posted to (R8's merged holder;
 * the dispatcher reads only these two fields).
 */
public final class LayoutHost {
    public final Handler handler;
    public final Object listener;

    public LayoutHost(Handler handler, Object listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
