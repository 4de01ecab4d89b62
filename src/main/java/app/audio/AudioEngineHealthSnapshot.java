package app.audio;

import app.bridge.StringFormatter;

/**
 * A health snapshot of the voice engine's counters for one capture.
 * The dropped capture byte count is always reported as 0.
 *
 * @property captureId              the capture this snapshot describes
 * @property inputCallbackCount     input callbacks observed
 * @property inputRenderErrorCount  input render errors
 * @property capturedByteCount      bytes captured
 * @property pendingCapturedByteCount captured bytes not yet drained
 * @property yieldedFrameCount      frames yielded
 * @property playbackCallbackCount  playback callbacks fired
 * @property pendingPlaybackByteCount playback bytes not yet completed
 */
public final class AudioEngineHealthSnapshot {
    /**
     * The snapshot holds no field for the dropped capture byte count. That count appears only as a
     * fixed 0 in hashCode and toString.
     */
    public final long captureId;
    public final long inputCallbackCount;
    public final long inputRenderErrorCount;
    public final long capturedByteCount;
    public final long pendingCapturedByteCount;
    public final long yieldedFrameCount;
    public final long playbackCallbackCount;
    public final long pendingPlaybackByteCount;

    /**
     * All counters are stored as given. Nothing here checks that a value is non-negative.
     */
    public AudioEngineHealthSnapshot(long captureId, long inputCallbackCount, long inputRenderErrorCount,
            long capturedByteCount, long pendingCapturedByteCount, long yieldedFrameCount,
            long playbackCallbackCount, long pendingPlaybackByteCount) {
        this.captureId = captureId;
        this.inputCallbackCount = inputCallbackCount;
        this.inputRenderErrorCount = inputRenderErrorCount;
        this.capturedByteCount = capturedByteCount;
        this.pendingCapturedByteCount = pendingCapturedByteCount;
        this.yieldedFrameCount = yieldedFrameCount;
        this.playbackCallbackCount = playbackCallbackCount;
        this.pendingPlaybackByteCount = pendingPlaybackByteCount;
    }

    @Override
    public final boolean equals(Object o) {
        // Every stored counter must match. The dropped count is always 0, so it never makes two
        // snapshots differ.
        if (this != o) {
            if (o instanceof AudioEngineHealthSnapshot) {
                AudioEngineHealthSnapshot other = (AudioEngineHealthSnapshot) o;
                if (captureId == other.captureId && inputCallbackCount == other.inputCallbackCount
                        && inputRenderErrorCount == other.inputRenderErrorCount
                        && capturedByteCount == other.capturedByteCount
                        && pendingCapturedByteCount == other.pendingCapturedByteCount
                        && yieldedFrameCount == other.yieldedFrameCount
                        && playbackCallbackCount == other.playbackCallbackCount
                        && pendingPlaybackByteCount == other.pendingPlaybackByteCount) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The constant 0 is mixed in after capturedByteCount, which matches where the dropped count
     * appears in toString. Moving it, or removing it, changes every hash value but does not change
     * equality.
     */
    @Override
    public final int hashCode() {
        // The constant 0L stands for the always-zero dropped capture byte count.
        int result = Long.hashCode(captureId) * 31;
        for (long counter : new long[] {inputCallbackCount, inputRenderErrorCount, capturedByteCount, 0L,
                pendingCapturedByteCount, yieldedFrameCount, playbackCallbackCount}) {
            result = (result + Long.hashCode(counter)) * 31;
        }
        // The last counter is added rather than multiplied, following the usual 31-based combining
        // pattern.
        return Long.hashCode(pendingPlaybackByteCount) + result;
    }

    @Override
    public final String toString() {
        // Field order in the text is captureId, inputCallbackCount, inputRenderErrorCount,
        // capturedByteCount, droppedCaptureByteCount, then the pending, yielded and playback
        // counters. Keep it in step with hashCode.
        StringBuilder builder = StringFormatter.beginWithLong("AudioEngineHealthSnapshot(captureId=",
                ", inputCallbackCount=", captureId);
        builder.append(inputCallbackCount);
        builder.append(", inputRenderErrorCount=").append(inputRenderErrorCount).append(", capturedByteCount=");
        builder.append(capturedByteCount);
        // The dropped count is written as a literal 0 because the snapshot holds no value for it.
        builder.append(", droppedCaptureByteCount=0, pendingCapturedByteCount=").append(pendingCapturedByteCount).append(", yieldedFrameCount=");
        builder.append(yieldedFrameCount);
        builder.append(", playbackCallbackCount=").append(playbackCallbackCount).append(", pendingPlaybackByteCount=");
        return StringFormatter.finishWith(builder, ")", pendingPlaybackByteCount);
    }
}
