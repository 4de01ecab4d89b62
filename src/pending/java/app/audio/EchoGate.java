package app.audio;

import buffer.ByteQueue;

import app.voice6.ActionHandler;

/**
 * Local echo suppression gate for captured frames.
 */
public final class EchoGate {
    public final ActionHandler owner;
    public int captureCount;
    public float[] captureBuffer;
    public int playbackCount;
    public float[] playbackBuffer;
    public final ByteQueue history;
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
    public EchoGate(final ActionHandler handler) {
        owner = handler;
        captureBuffer = new float[48000];
        playbackBuffer = new float[6400];
        history = new ByteQueue(61);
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
