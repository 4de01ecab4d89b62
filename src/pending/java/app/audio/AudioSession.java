package app.audio;

import capture.AudioSource;

/**
 * The device-audio halves of one voice session: the capture source and the playout sink.
 */
public final class AudioSession {
    /**
     * The mic capture source.
     */
    public AudioSource source;

    /**
     * The assistant-audio playout sink.
     */
    public AuthStep sink;

}
