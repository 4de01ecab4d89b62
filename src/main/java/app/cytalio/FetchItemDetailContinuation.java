package app.cytalio;

/**
 * Saves the state of fetchItemDetail between suspension points.
 */
public final class FetchItemDetailContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public app.cache2.Scope2 scope;
    public Object result;
    public String name;
    public final QbotRepository owner;
    public Object value;
    public int labelBits;
    public FetchItemDetailContinuation(final QbotRepository owner, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit marks a resume so fetchItemDetail reuses this continuation instead of
        // wrapping it again.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.refreshItem(null, this);
    }
}
