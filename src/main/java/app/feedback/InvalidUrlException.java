/*
 * An error for a request URL that could not be built, with a shared INVALID_URL instance. All
 * instances are equal to one another, hash to one constant and print as InvalidUrl.
 */
package app.feedback;

public final class InvalidUrlException extends FeedbackApiError {
  public static final InvalidUrlException INVALID_URL = new InvalidUrlException("The request URL could not be created.", null);

    public InvalidUrlException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InvalidUrlException)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1647663293;
    }

    @Override
    public String toString() {
        return "InvalidUrl";
    }
}
