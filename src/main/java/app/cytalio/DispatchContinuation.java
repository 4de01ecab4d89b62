package app.cytalio;

/**
 * Holds the sink and event of dispatch between suspension points.
 */
public final class DispatchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public final app.editor.SessionDispatcher host;
    public int labelBits;
    public Object sink;
    public Object event;
    public DispatchContinuation(final app.editor.SessionDispatcher host, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        this.value = value;
        // The sign bit marks a resume of this continuation rather than a fresh call.
        this.labelBits |= Integer.MIN_VALUE;
        return this.host.dispatch(null, this);
    }
}
