/*
 * Three prompt kinds; VoiceOrdinalMaps numbers NONE last even though it is declared first.
 */
package app.voice4;

public enum VoicePromptKind {
    NONE,
    INITIAL_WELCOME,
    VOICE_PREVIEW
}
