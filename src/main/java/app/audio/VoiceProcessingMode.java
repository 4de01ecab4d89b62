package app.audio;

/**
 * Capture-processing mode for the device-mic voice path.
 */
public enum VoiceProcessingMode {
    /**
     * The only capture mode is the voice-processed one.
     */
    VOICE_PROCESSED,
    ;
}
