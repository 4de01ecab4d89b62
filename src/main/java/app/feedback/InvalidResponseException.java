/*
 * An error for a response body that cannot be read as the expected payload, with a shared
 * INVALID_RESPONSE instance. Equality depends only on the class, so all instances compare equal,
 * with one fixed hash and the text InvalidResponse.
 */
package app.feedback;

/** The response body could not be interpreted as the expected payload. */
public final class InvalidResponseException extends FeedbackApiError {
  public static final InvalidResponseException INVALID_RESPONSE = new InvalidResponseException("The server response was invalid.", null);

    public InvalidResponseException(String str, Throwable cause) {
        super(str, cause);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InvalidResponseException)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1323393459;
    }

    @Override
    public String toString() {
        return "InvalidResponse";
    }
}
