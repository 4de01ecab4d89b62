/*
 * Fourteen input controls, from focus and microphone through image and file removal.
 */
package app.chat;

public enum InputControl {
    FOCUS,
    MICROPHONE,
    TRANSCRIPTION,
    PLUS,
    MODEL,
    PERMISSION,
    DISABLE_PLAN,
    DISABLE_IDE_SPEC,
    SEND,
    REALTIME_VOICE,
    AUTOMATIC,
    IMAGE_PREVIEW,
    IMAGE_REMOVE,
    FILE_REMOVE
}
