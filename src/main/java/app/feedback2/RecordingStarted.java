/*
 * Value describing a recording in progress, identified only by the start time it holds. The
 * 60-second maximum duration in its text and in its hash is a constant, not a field.
 */
package app.feedback2;

import app.startup2.TextUtils2;

public final class RecordingStarted implements BodyLambda {
    public final long startedAtMillis;

    public RecordingStarted(long j) {
        this.startedAtMillis = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordingStarted)) {
            return false;
        }
        // Equality compares only the start time, which matches the hash because the hash's other
        // term is constant.
        if (this.startedAtMillis == ((RecordingStarted) obj).startedAtMillis) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: a start time of 0 hashes to 0 * 31 + 60 = 60.
        int result = Long.hashCode(this.startedAtMillis) * 31;
        return result + 60;
    }

    @Override
    public final String toString() {
        return TextUtils2.INSTANCE.concatWithLong("Started(startedAtElapsedRealtimeMillis=", ", maxDurationSeconds=60)", this.startedAtMillis);
    }
}
