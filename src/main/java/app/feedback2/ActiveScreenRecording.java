/*
 * Immutable record of a screen recording in progress: its start time, its time limit in seconds,
 * and whether it is being stopped. Values are never changed in place. markStopping returns a new
 * copy with the flag set, and equals and hashCode compare all three fields, so two copies with
 * equal fields are interchangeable.
 */
package app.feedback2;

public final class ActiveScreenRecording {
    public final long startedAtElapsedRealtimeMillis;
    public final int maxDurationSeconds;
    public final boolean isStopping;

    /**
     * Defaults to a 60-second limit and not stopping.
     */
    public ActiveScreenRecording(long startedAtElapsedRealtimeMillis2) {
        this(startedAtElapsedRealtimeMillis2, 60, false);
    }

    public ActiveScreenRecording(long startedAtElapsedRealtimeMillis2, int maxDurationSeconds2, boolean isStopping2) {
        this.startedAtElapsedRealtimeMillis = startedAtElapsedRealtimeMillis2;
        this.maxDurationSeconds = maxDurationSeconds2;
        this.isStopping = isStopping2;
    }

    /**
     * Keeps the start time and limit, so only isStopping differs, and calling it twice gives equal
     * objects. A null recording throws NullPointerException.
     */
    public static ActiveScreenRecording markStopping(ActiveScreenRecording recording) {
        long startedAt = recording.startedAtElapsedRealtimeMillis;
        int maxDuration = recording.maxDurationSeconds;
        return new ActiveScreenRecording(startedAt, maxDuration, true);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActiveScreenRecording)) {
            return false;
        }
        ActiveScreenRecording activeScreenRecording = (ActiveScreenRecording) obj;
        if (this.startedAtElapsedRealtimeMillis == activeScreenRecording.startedAtElapsedRealtimeMillis && this.maxDurationSeconds == activeScreenRecording.maxDurationSeconds && this.isStopping == activeScreenRecording.isStopping) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31. For start 0, limit 60 and not stopping: 0*31+60 =
        // 60, then 60*31 = 1860, plus Boolean.hashCode(false) of 1237 gives 3097.
        return (((Long.hashCode(this.startedAtElapsedRealtimeMillis) * 31) + Integer.hashCode(this.maxDurationSeconds)) * 31) + Boolean.hashCode(this.isStopping);
    }

    @Override
    public final String toString() {
        return "ActiveScreenRecording(startedAtElapsedRealtimeMillis=" + this.startedAtElapsedRealtimeMillis + ", maxDurationSeconds=" + this.maxDurationSeconds + ", isStopping=" + this.isStopping + ")";
    }
}
