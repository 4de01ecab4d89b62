package app.audio;

import app.feedback.FeedbackApiException;

/** The selected capture or playback audio operation failed. */
public final class AudioOperationException extends FeedbackApiException {
    /**
     * Passes the message and cause to the base exception unchanged.
     */
    public AudioOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
