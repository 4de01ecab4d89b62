/*
 * Four error causes: denied microphone permission, too little speech, no audio, and failed
 * persistence.
 */
package app.voice5;

public enum VoiceError {
    MICROPHONE_PERMISSION_DENIED,
    INSUFFICIENT_SPEECH,
    AUDIO_UNAVAILABLE,
    PERSISTENCE_FAILED
}
