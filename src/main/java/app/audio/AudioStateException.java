package app.audio;

import app.feedback.FeedbackApiException;

/** An audio API was called outside its legal lifecycle state. */
public final class AudioStateException extends FeedbackApiException {
    /**
     * Passes the message and cause to the base exception unchanged.
     */
    public AudioStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
