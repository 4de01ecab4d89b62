package app.audio;

/**
 * Mono PCM sample-rate conversion helpers.
 */
public abstract class AudioResampler {

    /**
     * One shared empty result, returned for empty input or a non-positive rate.
     */
    public static final float[] EMPTY = new float[0];

    /**
     * Linearly resamples a mono block of Float32 samples from 24 kHz to [to] Hz.
     * Returns an empty array for empty input or a non-positive rate, and the input itself
     * when it has one sample or the rate is already 24 kHz.
     */
    public static float[] resample(final float[] samples, final double to) {
        int n = samples.length;
        if (n == 0 || to <= 0) return EMPTY;
        // The input array itself is returned, not a copy, so the caller must not modify it
        // assuming it is separate.
        if (n == 1 || 24_000.0 == to) return samples;
        // Example: 480 samples at 16000 Hz gives 320 samples. With 2 samples at 8000 Hz the floor
        // is 0, so the output is raised to 1 sample.
        int outLen = Math.max(1, (int) Math.floor(((double) n) * to / 24_000.0));
        var out = new float[outLen];
        double ratio = 24_000.0 / to;
        int last = n - 1;
        for (int i = 0; i < outLen; i++) {
            // Source positions step by 24000 / to and are clamped to the last index, so reading
            // the right neighbour never goes past the end.
            double pos = Math.min((double) last, i * ratio);
            int left = (int) Math.floor(pos);
            int right = Math.min(left + 1, last);
            float l = samples[left];
            out[i] = (samples[right] - l) * (float) (pos - left) + l;
        }
        return out;
    }
}
