package app.audio;

/**
 * Audio-focus transition published to the capture boundary.
 */
public enum AudioFocusChange {
    /**
     * Focus transitions in the order they are declared. The ordinal lookup tables rely on the
     * constant names, not on this order.
     */
    GAIN,
    LOSS_TRANSIENT,
    LOSS_TRANSIENT_CAN_DUCK,
    LOSS,
    ;

    /**
     * The transition an {@code AudioManager.OnAudioFocusChangeListener} reports: a gain of any
     * kind is GAIN, and an unknown value is taken as a permanent LOSS.
     */
    public static AudioFocusChange fromFocusChange(int focusChange) {
        switch (focusChange) {
            case android.media.AudioManager.AUDIOFOCUS_GAIN:
            case android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
            case android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                return GAIN;
            case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                return LOSS_TRANSIENT;
            case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                return LOSS_TRANSIENT_CAN_DUCK;
            default:
                return LOSS;
        }
    }
}
