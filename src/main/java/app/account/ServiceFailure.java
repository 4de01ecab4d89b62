/*
 * Feedback API failure built from either an int code or a FeedbackApiError.
 */
package app.account;

import app.feedback.FeedbackApiError;
import app.feedback.FeedbackApiException;

public final class ServiceFailure extends FeedbackApiException {

    public ServiceFailure(int i) {
        // Maps 1 to INVALID_CONTRACT and 3 to UNSUPPORTED_SCHEMA; any other value, such as 0 or 2,
        // gives AUTH_REQUIRED.
        super(i == 1 ? "INVALID_CONTRACT" : i == 3 ? "UNSUPPORTED_SCHEMA" : "AUTH_REQUIRED", null);
    }

    public ServiceFailure(FeedbackApiError feedbackApiError) {
        super("TRANSPORT_UNAVAILABLE", feedbackApiError);
    }
}
