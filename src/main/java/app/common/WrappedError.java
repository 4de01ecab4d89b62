package app.common;

public final class WrappedError extends Error {

    /**
     * Creates an Error that wraps the given cause without adding a message.
     *
     * @param cause the underlying {@link Throwable} to wrap.
     */
    public WrappedError(Throwable cause) {
        // The detail message becomes cause.toString(), or null when cause is null.
        super(cause);
    }
}
