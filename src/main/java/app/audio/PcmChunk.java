package app.audio;

/**
 * A PCM payload with its duration.
 *
 * @property pcmBytes       the PCM bytes
 * @property durationSeconds the duration of the payload in seconds
 */
public final class PcmChunk {
    /**
     * The array is stored as given, not copied. The duration is never checked against the byte
     * count.
     */
    public final byte[] pcmBytes;
    public final double durationSeconds;

    public PcmChunk(byte[] pcmBytes, double durationSeconds) {
        this.pcmBytes = pcmBytes;
        this.durationSeconds = durationSeconds;
    }
}
