package app.feedback;

/**
 * Signals an unusable server response, normally through the shared INVALID_RESPONSE instance.
 * Every instance equals every other, and hashCode returns a constant to stay consistent with that.
 */
public final class InvalidResponseException2 extends FeedbackApiException {
    public static final InvalidResponseException2 INVALID_RESPONSE = new InvalidResponseException2("Invalid response from server");

    public InvalidResponseException2(String message) {
        super(message);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof InvalidResponseException2);
    }

    @Override
    public final int hashCode() {
        return -1447416212;
    }

    @Override
    public final String toString() {
        return "InvalidResponse";
    }
}
