package app.audio;

/**
 * Base class for device-audio failures.
 */
public abstract class AudioException extends Exception {
    /**
     * A checked base exception, so callers must handle device-audio failures.
     */
    public AudioException(String message) {
        super(message);
    }
}
