/*
 * Holds one RealtimeVoiceSession in a volatile field, so writes are visible across threads.
 */
package app.voice4;

public final class VoiceManagerHolder {
    public volatile RealtimeVoiceSession owner;
}
