/*
 * Four session origins; VoiceSessionLambda suspends a session with VOICEPRINT_ENROLLMENT.
 */
package app.voice4;

public enum VoiceSessionOrigin {
    USER,
    BACKGROUND,
    VOICEPRINT_ENROLLMENT,
    AUDIO_FOCUS
}
