/*
 * An error for a missing API base URL, with a shared INVALID_BASE_URL instance. equals checks only
 * the type, so any two instances are equal, and they share a fixed hash code and the text
 * InvalidBaseUrl.
 */
package app.feedback;

/** The API base URL is missing. */
public final class InvalidBaseUrlException extends FeedbackApiError {
  public static final InvalidBaseUrlException INVALID_BASE_URL = new InvalidBaseUrlException("The API base URL is missing.", null);

    public InvalidBaseUrlException(String message, Throwable throwable) {
        super(message, throwable);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InvalidBaseUrlException)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 413779244;
    }

    @Override
    public String toString() {
        return "InvalidBaseUrl";
    }
}
