package app.audio;

/**
 * The playback path cannot be used.
 */
public final class PlaybackException extends AudioException {
    /**
     * Reports that the playback path cannot be used.
     */
    public PlaybackException(String message) {
        super(message);
    }
}
