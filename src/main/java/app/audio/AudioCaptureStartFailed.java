package app.audio;

import app.feedback.FeedbackApiException;

/** The recorder was built but did not start recording. */
public final class AudioCaptureStartFailed extends FeedbackApiException {
    /**
     * Carries a fixed message and no cause.
     */
    public AudioCaptureStartFailed() {
        super("audio capture failed to start", null);
    }
}
