/*
 * An event naming the playback generation that failed. Equality and hashing depend on the
 * generation alone, and the capacity-overflow flag is fixed at true.
 */
package app.audio;

import app.startup2.TextUtils2;

/** A playback failure for one playback generation, always a capacity overflow. */
public final class PlaybackGeneration implements AudioCaptureEvent {
    public final long generation;

    public PlaybackGeneration(long generation) {
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof PlaybackGeneration) {
            PlaybackGeneration other = (PlaybackGeneration) o;
            if (generation == other.generation) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The constant true is added in place of a flag field. For example, generation 0 gives 0 *
        // 31 + 1231 = 1231.
        int result = Long.hashCode(generation) * 31;
        return Boolean.hashCode(true) + result;
    }

    @Override
    public final String toString() {
        return TextUtils2.INSTANCE.concatWithLong("PlaybackFailed(generation=", ", isCapacityOverflow=true)", generation);
    }
}
