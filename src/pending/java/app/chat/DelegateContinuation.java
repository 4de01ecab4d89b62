package app.chat;

/**
 * Continuation frame for syncFocus across suspension.
 */
public final class DelegateContinuation extends bc.c_2 {
    public ImeFocusCollector delegate;
    public int label;
    public Object result;
    public final ImeFocusCollector target;

    public DelegateContinuation(ImeFocusCollector imeFocusCollector, Zb.d_2 continuation) {
        super(continuation);
        this.target = imeFocusCollector;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call so syncFocus reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.target.syncFocus(null, this);
    }
}
