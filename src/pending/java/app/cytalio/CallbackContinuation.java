package app.cytalio;

import app.model.AuthSession;
import app.editor.SessionDispatcher;

/**
 * Suspension state for SessionDispatcher.dispatch; fields hold values saved across suspension
 * points.
 */
public final class CallbackContinuation extends bc.c_2 {
    public final SessionDispatcher callback;
    public AuthSession session;
    public Ed.k_2 collector;
    public Object result;
    public int label;

    public CallbackContinuation(SessionDispatcher callback, Zb.d_2 completion) {
        super(completion);
        this.callback = callback;
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // Setting the sign bit marks this frame as resumed, so dispatch continues from label
        // instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.callback.dispatch(null, this);
    }
}
