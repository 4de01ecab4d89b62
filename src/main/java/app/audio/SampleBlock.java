package app.audio;

/**
 * A block of samples with its channel count and volume.
 */
public final class SampleBlock {
    /**
     * Holds the samples together with their channel count and volume. No layout or range is
     * checked here.
     */
    public final double[] samples;
    public final int channels;
    public final double volume;

    public SampleBlock(double[] samples, int channels, double volume) {
        this.samples = samples;
        this.channels = channels;
        this.volume = volume;
    }
}
