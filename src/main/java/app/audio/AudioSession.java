package app.audio;

import app.voice2.VoiceprintProfile;

/**
 * The voice filter of one voice session: the voiceprint in use and the suppressor built for it.
 */
public final class AudioSession {
    /**
     * The voiceprint profile in use.
     */
    public VoiceprintProfile source;

    /**
     * The noise suppressor built for that profile.
     */
    public NoiseSuppressor sink;

}
