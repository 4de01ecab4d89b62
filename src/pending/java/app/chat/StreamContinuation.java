package app.chat;

import app.chat.ui.AuthCallback;

/**
 * Continuation frame for readAll, holding its buffer and the callback across suspension points.
 */
public final class StreamContinuation extends bc.c_2 {
    public StringBuilder buffer;
    public AuthCallback composer;
    public int label;
    public Object result;
    public final AuthCallback stream;

    public StreamContinuation(AuthCallback authCallback, bc.c_2 continuation) {
        super(continuation);
        this.stream = authCallback;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumed call, so readAll reuses this frame rather
        // than making a new one.
        this.label |= Integer.MIN_VALUE;
        return this.stream.readAll(null, this);
    }
}
