/*
 * Error subclass that carries only a message. As an Error, it is not meant to be caught by
 * ordinary exception handlers.
 */
package util.core;

public final class ProcessingError extends Error {
    public ProcessingError(String message) {
        super(message);
    }
}
