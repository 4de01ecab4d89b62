package app.cytalio;

import app.artifact.ChatSuspendLambda;
import com.alnevio.mobile.features.qbot.QbotSummary;

/**
 * Carries the billing code and the state needed to retry or report a failed initialization.
 */
public final class BillingException extends Exception {
    public final String code;
    public final QbotSummary summary;
    public final FailureProgressStepper error;
    public final ChatSuspendLambda result;

    public BillingException(String str, QbotSummary qbotSummary, FailureProgressStepper failureProgressStepper, ChatSuspendLambda chatSuspendLambda) {
        // Only the code goes into the message; a null code makes concat throw
        // NullPointerException.
        super("QBot initialization billing code=".concat(str));
        this.code = str;
        this.summary = qbotSummary;
        this.error = failureProgressStepper;
        this.result = chatSuspendLambda;
    }
}
