package app.chat;

/**
 * Holds one value; volatile makes a write visible to other threads that read it.
 */
public final class LazyValueHolder {
    public volatile W0.d_2 cachedValue;
}
