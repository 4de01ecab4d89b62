package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for the fetcher's a call, re-entered on resume.
 */
public final class ClientContinuation extends ContinuationImpl {
    public final d4.D_2 fetcher;
    public d4.D_2 planFetcher;
    public int resultState;
    public Object result;

    public ClientContinuation(d4.D_2 planFetcher, ContinuationImpl continuation) {
        super(continuation);
        this.fetcher = planFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit lets the fetcher recognise a resumed frame.
        this.resultState |= Integer.MIN_VALUE;
        return fetcher.a(this);
    }
}
