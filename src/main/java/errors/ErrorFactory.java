package errors;

/**
 * Builds the exceptions thrown where a value reaches a branch that has no handling for it.
 */
public final class ErrorFactory {
    private ErrorFactory() {
    }

    public static IllegalStateException unexpectedValue(Object value) {
        return new IllegalStateException("Unexpected value: " + value);
    }
}
