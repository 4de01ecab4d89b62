package app.audio;

/**
 * A single Direct Form II biquad low-pass section at a fixed normalized frequency.
 */
public final class BiquadFilter {
    public final float b0;
    public final float b1;
    public final float b2;
    public final float a1;
    public final float a2;
    public float z1;
    public float z2;

    /**
     * Low-pass coefficients are divided by a0, so the feedback terms use a1 and a2 with a0 taken
     * as 1. The value of q must be non-zero; with q = 0, alpha becomes infinite.
     */
    public BiquadFilter(final double q) {
        // Fixed angular frequency in radians per sample.
        double omega = 0.916297857297023;
        double sinOmega = Math.sin(omega);
        double alpha = sinOmega / (2 * q);
        double cosOmega = Math.cos(omega);
        double a0 = 1 + alpha;
        b0 = (float) ((1 - cosOmega) / 2 / a0);
        b1 = (float) ((1 - cosOmega) / a0);
        // The low-pass numerator is symmetric, so b2 always equals b0.
        b2 = b0;
        a1 = (float) (-2 * cosOmega / a0);
        a2 = (float) ((1 - alpha) / a0);
        z1 = 0f;
        z2 = 0f;
    }

    /**
     * The state in z1 and z2 carries over between calls, so one instance must handle exactly one
     * continuous signal. The state is not reset here.
     */
    public final float process(float sample) {
        float output = b0 * sample + z1;
        z1 = b1 * sample - a1 * output + z2;
        z2 = b2 * sample - a2 * output;
        return output;
    }
}
