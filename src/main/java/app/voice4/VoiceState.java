/*
 * Seven voice session states; ordinals follow declaration order, with LISTENING as 0.
 */
package app.voice4;

public enum VoiceState {
    LISTENING,
    USER_SPEAKING,
    AWAITING_ALNEVIO,
    SPEAKING,
    INTERRUPTED,
    RECOVERING_AUDIO,
    REQUIRES_ACTION
}
