package app.audio;

/**
 * Which part of real-time audio is unavailable.
 */
public enum AudioAvailability {
    /**
     * Names the half of real-time audio that cannot be used.
     */
    CAPTURE_UNAVAILABLE,
    AUDIO_UNAVAILABLE,
}
