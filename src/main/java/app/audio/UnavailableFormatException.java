package app.audio;

import app.feedback.FeedbackApiException;

/** The supplied audio format is unavailable for the selected operation. */
public final class UnavailableFormatException extends FeedbackApiException {
    /**
     * Carries a fixed message and no cause.
     */
    public UnavailableFormatException() {
        super("unavailable audio format", null);
    }
}
