/*
 * The four stages of voice input: idle, recording, transcribing and polishing.
 */
package app.chat;

public enum VoiceInputState {
    Idle,
    Recording,
    Transcribing,
    Polishing;

    VoiceInputState() {
    }
}
