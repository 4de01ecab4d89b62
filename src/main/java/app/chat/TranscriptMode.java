/*
 * Selects between a WEB and a TRANSCRIPT presentation mode.
 */
package app.chat;

public enum TranscriptMode {
    WEB,
    TRANSCRIPT
}
