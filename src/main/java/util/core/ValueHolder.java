package util.core;

/**
 * Read-only access to a held value. getValue may return null, as NullValue always does.
 */
public interface ValueHolder {
    /**
     * The held value or reference.
     */
    Object getValue();
}
