package app.settings;

/**
 * Suspension state for the client's f call, re-entered with this frame.
 */
public final class ClientLoadContinuation extends bc.c_2 {
    public final d4.D_2 client;
    public int resultState;
    public Object result;

    public ClientLoadContinuation(d4.D_2 planFetcher, bc.c_2 continuation) {
        super(continuation);
        this.client = planFetcher;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit flags that this frame is being resumed.
        this.resultState |= Integer.MIN_VALUE;
        return client.f(this);
    }
}
