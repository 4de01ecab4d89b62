package app.session2;

import kotlinx.coroutines.Deferred;

/**
 * Pairs a key with its request; retries starts at zero and is mutable.
 */
public final class RequestHolder {
    public final FirstScreenKey key;
    public final Deferred request;
    public int retries;

    public RequestHolder(FirstScreenKey key, Deferred request) {
        this.key = key;
        this.request = request;
    }
}
