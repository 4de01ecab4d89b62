package app.audio;

/**
 * The playback destination a user may select.
 */
public enum AudioRoute {
    /**
     * The playback destinations a user may select.
     */
    AUTOMATIC,
    BUILT_IN_SPEAKER,
    EARPIECE,
    BLUETOOTH,
    WIRED_HEADSET,
    ;
}
