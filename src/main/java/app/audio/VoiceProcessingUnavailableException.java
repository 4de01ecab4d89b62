package app.audio;

import app.feedback.FeedbackApiException;

/** Voice processing could not be enabled. */
public final class VoiceProcessingUnavailableException
        extends FeedbackApiException {
    /**
     * Carries a fixed message and no cause.
     */
    public VoiceProcessingUnavailableException() {
        super("voice processing unavailable", null);
    }
}
