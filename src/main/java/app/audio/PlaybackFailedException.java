/*
 * Signals that one playback generation failed. The message is built from the generation number,
 * and isCapacityOverflow is always true because the only constructor sets it.
 */
package app.audio;

import app.feedback.FeedbackApiException;

import app.startup2.TextUtils2;

/** Playback failed for a generation. */
public final class PlaybackFailedException extends FeedbackApiException {
    public final long generation;
    public final boolean isCapacityOverflow;

    public PlaybackFailedException(long generation) {
        super(TextUtils2.INSTANCE.concatWithLong("playback failed (generation=", ")", generation), null);
        this.generation = generation;
        isCapacityOverflow = true;
    }
}
