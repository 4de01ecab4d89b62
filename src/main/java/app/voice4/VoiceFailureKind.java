/*
 * Three voice failure categories, with ordinals 0 to 2 in declared order.
 */
package app.voice4;

public enum VoiceFailureKind {
    UNAUTHORIZED,
    PERMANENT_ERROR,
    CONTENT_UNAVAILABLE
}
