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
}
