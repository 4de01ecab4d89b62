package app.cytalio;

/**
 * A second continuation type for dispatch that carries only the result value.
 */
public final class EmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public final app.editor.SessionDispatcher host;
    public int labelBits;
    public EmitContinuation(final app.editor.SessionDispatcher host, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        this.value = value;
        // The sign bit marks a resume so dispatch reuses this continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.host.dispatch(null, this);
    }
}
