package app.settings;

/**
 * Suspension state for the fetcher's a call, re-entered on resume.
 */
public final class ClientContinuation extends bc.c_2 {
    public final d4.D_2 fetcher;
    public d4.D_2 planFetcher;
    public int resultState;
    public Object result;

    public ClientContinuation(d4.D_2 planFetcher, bc.c_2 continuation) {
        super(continuation);
        this.fetcher = planFetcher;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit lets the fetcher recognise a resumed frame.
        this.resultState |= Integer.MIN_VALUE;
        return fetcher.a(this);
    }
}
