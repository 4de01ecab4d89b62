package app.chat;

import android.content.Context;

/**
 * Suspend state for ComposeRenderers.renderRoute across suspension points.
 */
public final class ContextContinuation extends bc.c_2 {

    public Context appContext;
    public Object first;
    public Object second;
    public Object third;
    public String routeName;
    public Object result;
    public int state;

    public ContextContinuation(final Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(final Object object) {
        result = object;
        // The sign bit marks a resume, so the callee reuses this frame.
        state |= Integer.MIN_VALUE;
        return ComposeRenderers.renderRoute(null, null, null, null, null, null, this);
    }
}
