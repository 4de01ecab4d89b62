/*
 * Signals that the feedback API client has no configuration, with a shared NOT_CONFIGURED
 * instance. All instances are equal, share one constant hash and print as NotConfigured.
 */
package app.feedback;

public final class NotConfiguredException extends FeedbackApiException {

    public static final NotConfiguredException NOT_CONFIGURED = new NotConfiguredException("FeedbackApiClient is not configured");

    public NotConfiguredException(String message) {
        super(message);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotConfiguredException)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 223327621;
    }

    @Override
    public String toString() {
        return "NotConfigured";
    }
}
