package app.chat;

/**
 * Enumerates four voice input actions with ordinals 0 to 3.
 */
public enum VoiceInputAction {
    SEND_BUTTON,
    REALTIME_VOICE_ENTRY,
    END_REALTIME_VOICE,
    SEND_REALTIME_VOICE_TEXT
}
