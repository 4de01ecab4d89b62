package app.cytalio;

/**
 * Saves the state of fetchStatus between suspension points.
 */
public final class FetchStatusContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public final QbotRepository host;
    public Object result;
    public int labelBits;
    public FetchStatusContinuation(final QbotRepository host, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit marks a resume of this continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.host.fetchStatus(this);
    }
}
