package app.audio;

import app.feedback.FeedbackApiException;

/** No audio route could be opened for capture or playback (the recorder did not initialise). */
public final class AudioRouteUnavailable extends FeedbackApiException {
    /**
     * Passes the message and cause to the base exception unchanged.
     */
    public AudioRouteUnavailable(String message, Throwable cause) {
        super(message, cause);
    }
}
