package app.voice;

/*
 * Written for app.chat.ChatScreenContent, which reads these members and no file held the class
 * (the voices enum that other files name app.voice.VoiceConfig is app.realtime.VoiceConfig, names.tsv); it waits in
 * src/pending/java with that file.
 */

/** The voice session's link as the composer reads it: connected to the service, and the reply being spoken. */
public final class VoiceConfig {
    public final boolean connected;
    public final boolean speaking;

    public VoiceConfig(boolean connected, boolean speaking) {
        this.connected = connected;
        this.speaking = speaking;
    }
}
