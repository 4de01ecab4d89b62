/*
 * An immutable record of one capture-frame decision by the echo gate: the stage label, whether the
 * frame was suppressed, four level and similarity scores, the baseline they were judged against,
 * three frame counters and the playback flag. Two decisions are equal only when all eleven fields
 * match. hashCode and toString cover the same fields in declaration order, so a decision can be
 * logged or compared with the previous one to spot a change.
 */
package app.audio;

import app.bridge.StringFormatter;

import app.core2.HashCombiner;

/**
 * Diagnostic state behind [EchoGate]'s most recent capture-frame decision.
 */
public final class EchoGateDecision {
    /**
     * Must not be null, because equals and hashCode call its methods directly.
     */
    public final String stage;
    public final boolean suppressed;
    public final float captureRms;
    public final float waveformCorrelation;
    public final float envelopeCorrelation;
    public final float spectralSimilarity;
    public final float echoBaseline;
    public final int consecutiveNearTalkFrames;
    public final int warmupFramesRemaining;
    public final int holdFramesRemaining;
    public final boolean isPlaybackActive;

    public EchoGateDecision(String stage, boolean suppressed, float captureRms, float waveformCorrelation,
            float envelopeCorrelation, float spectralSimilarity, float echoBaseline, int consecutiveNearTalkFrames,
            int warmupFramesRemaining, int holdFramesRemaining, boolean isPlaybackActive) {
        this.stage = stage;
        this.suppressed = suppressed;
        this.captureRms = captureRms;
        this.waveformCorrelation = waveformCorrelation;
        this.envelopeCorrelation = envelopeCorrelation;
        this.spectralSimilarity = spectralSimilarity;
        this.echoBaseline = echoBaseline;
        this.consecutiveNearTalkFrames = consecutiveNearTalkFrames;
        this.warmupFramesRemaining = warmupFramesRemaining;
        this.holdFramesRemaining = holdFramesRemaining;
        this.isPlaybackActive = isPlaybackActive;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EchoGateDecision) {
                EchoGateDecision other = (EchoGateDecision) o;
                // Floats go through Float.compare rather than ==. As a result NaN equals NaN and
                // 0.0f differs from -0.0f, which matches Float.hashCode and keeps equal objects at
                // equal hash codes.
                if (stage.equals(other.stage) && suppressed == other.suppressed
                        && Float.compare(captureRms, other.captureRms) == 0
                        && Float.compare(waveformCorrelation, other.waveformCorrelation) == 0
                        && Float.compare(envelopeCorrelation, other.envelopeCorrelation) == 0
                        && Float.compare(spectralSimilarity, other.spectralSimilarity) == 0
                        && Float.compare(echoBaseline, other.echoBaseline) == 0
                        && consecutiveNearTalkFrames == other.consecutiveNearTalkFrames
                        && warmupFramesRemaining == other.warmupFramesRemaining
                        && holdFramesRemaining == other.holdFramesRemaining
                        && isPlaybackActive == other.isPlaybackActive) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in as result = (result + hash) * 31, starting from stage and
        // suppressed, so swapping two scores changes the hash. For example, a stage hash of 0 with
        // suppressed false gives (0 * 31 + 1237) * 31 = 38347.
        int result = (stage.hashCode() * 31 + Boolean.hashCode(suppressed)) * 31;
        result = (result + Float.hashCode(captureRms)) * 31;
        result = (result + Float.hashCode(waveformCorrelation)) * 31;
        result = (result + Float.hashCode(envelopeCorrelation)) * 31;
        result = (result + Float.hashCode(spectralSimilarity)) * 31;
        result = (result + Float.hashCode(echoBaseline)) * 31;
        // The three int counters are merged through HashCombiner.combine with the factor 31. The
        // playback flag is added last, with no further multiply.
        int withNearTalk = HashCombiner.combine(consecutiveNearTalkFrames, result, 31);
        int withWarmup = HashCombiner.combine(warmupFramesRemaining, withNearTalk, 31);
        int withHold = HashCombiner.combine(holdFramesRemaining, withWarmup, 31);
        return Boolean.hashCode(isPlaybackActive) + withHold;
    }

    @Override
    public final String toString() {
        // Fields appear in declaration order as name=value pairs separated by commas and closed by
        // a parenthesis.
        StringBuilder builder = StringFormatter.beginWithObjectAndBoolean("EchoGateDecision(stage=", stage, ", suppressed=",
                suppressed, ", captureRms=");
        builder.append(captureRms);
        builder.append(", waveformCorrelation=");
        builder.append(waveformCorrelation);
        builder.append(", envelopeCorrelation=");
        builder.append(envelopeCorrelation);
        builder.append(", spectralSimilarity=");
        builder.append(spectralSimilarity);
        builder.append(", echoBaseline=");
        builder.append(echoBaseline);
        builder.append(", consecutiveNearTalkFrames=");
        builder.append(consecutiveNearTalkFrames);
        builder.append(", warmupFramesRemaining=");
        builder.append(warmupFramesRemaining).append(", holdFramesRemaining=").append(holdFramesRemaining).append(", isPlaybackActive=");
        return builder.append(isPlaybackActive).append(")").toString();
    }
}
