package app.cytalio;

import java.util.List;

/**
 * Holds the owner and list of fetchItemList between suspension points.
 */
public final class FetchItemListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public QbotRepository owner;
    public List list;
    public Object value;
    public Object result;
    public int labelBits;
    public final QbotRepository host;
    public FetchItemListContinuation(final QbotRepository host, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit marks a resume of this continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.host.fetchItemList(null, this);
    }
}
