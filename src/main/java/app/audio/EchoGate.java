package app.audio;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function1;

/**
 * Local echo suppression gate for captured frames.
 */
public final class EchoGate {
    public final Function1<EchoGateDecision, Unit> owner;
    public int captureCount;
    public float[] captureBuffer;
    public int playbackCount;
    public float[] playbackBuffer;
    public final ArrayDeque<float[]> history;
    public float baseline;
    public boolean playbackActive;
    public int warmupFrames;
    public int nearTalkFrames;
    public boolean suppressed;
    public int holdFrames;
    public int suppressedFrames;
    public EchoGateDecision lastDecision;

    /**
     * The buffers are allocated once at full size. The counts record how much of each buffer is in
     * use.
     */
    public EchoGate(final Function1<EchoGateDecision, Unit> handler) {
        owner = handler;
        captureBuffer = new float[48000];
        playbackBuffer = new float[6400];
        history = new ArrayDeque<>(61);
    }

    /**
     * Records a decision; each score whose bit is set in the mask is replaced by 0 and the
     * current baseline is used.
     */
    public static void decideWithDefaults(EchoGate gate, String reason, boolean suppress, float capture,
                                          float waveform, float envelope, float spectral, int mask) {
        // Mask bits 4, 8, 0x10 and 0x20 replace capture, waveform, envelope and spectral with 0,
        // in that order. Other bits are ignored here. The gate's current baseline is always used.
        gate.decide(reason, suppress, (mask & 4) != 0 ? 0.0F : capture, (mask & 8) != 0 ? 0.0F : waveform,
                (mask & 0x10) != 0 ? 0.0F : envelope, (mask & 0x20) != 0 ? 0.0F : spectral, gate.baseline);
    }

    /** Records a decision that has no scores. */
    public final void decide(final String reason, final boolean suppress) {
        decideWithDefaults(this, reason, suppress, 0.0F, 0.0F, 0.0F, 0.0F, 0x3c);
    }

    /** Records a decision that has only the capture level. */
    public final void decide(final String reason, final boolean suppress, final float capture) {
        decideWithDefaults(this, reason, suppress, capture, 0.0F, 0.0F, 0.0F, 0x38);
    }

    /** Records a decision with its scores, against the current baseline. */
    public final void decide(final String reason, final boolean suppress, final float capture,
                             final float waveform, final float envelope, final float spectral) {
        decideWithDefaults(this, reason, suppress, capture, waveform, envelope, spectral, 0);
    }

    /**
     * Records the most recent gate decision together with the current counters.
     */
    public final void decide(final String reason, final boolean suppress, final float capture,
                             final float waveform, final float envelope, final float spectral,
                             final float decisionBaseline) {
        // Copies the near-talk, warmup, hold and playback values as they are at call time. Later
        // changes to the gate do not alter this decision.
        lastDecision = new EchoGateDecision(reason, suppress, capture, waveform, envelope,
                spectral, decisionBaseline, nearTalkFrames, warmupFrames, holdFrames, playbackActive);
    }
}
