package network.handler;

/**
 * <p>A holder for an object with {@code null} default value.</p>
 * 
 */
public final class Holder {
    /**
     * Mutable and unsynchronized; callers share it by reference to pass a result out.
     */
    public Object value;
}
