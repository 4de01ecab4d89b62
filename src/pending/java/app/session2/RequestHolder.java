package app.session2;

/**
 * Pairs a key with its request; retries starts at zero and is mutable.
 */
public final class RequestHolder {
    public final FirstScreenKey key;
    public final Bd.J_2 request;
    public int retries;

    public RequestHolder(FirstScreenKey key, Bd.J_2 request) {
        this.key = key;
        this.request = request;
    }
}
