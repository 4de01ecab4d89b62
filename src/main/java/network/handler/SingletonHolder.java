package network.handler;

/**
 * <p>A singleton with a no-op {@link #reset()}.</p>
 * 
 */
public final class SingletonHolder {
    /**
     * Eagerly created when the class loads; there is no other state to reset.
     */
    public static final SingletonHolder INSTANCE = new SingletonHolder();

    public final void reset() {
    }
}
