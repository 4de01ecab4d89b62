package app.audio;

/**
 * The device microphone cannot be used.
 */
public final class CaptureException extends AudioException {
    /**
     * Reports that the device microphone cannot be used.
     */
    public CaptureException(String message) {
        super(message);
    }
}
