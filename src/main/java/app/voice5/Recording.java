/*
 * Value type for a recording in progress. It holds a progress value and the seconds left, and is
 * compared field by field.
 */
package app.voice5;

public final class Recording implements ApiResult {
    public final double progress;
    public final int remainingSeconds;

    public Recording(double progress, int remainingSeconds) {
        this.progress = progress;
        this.remainingSeconds = remainingSeconds;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Recording)) {
            return false;
        }
        Recording recording = (Recording) object;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which keeps
        // equals in line with Double.hashCode.
        return Double.compare(this.progress, recording.progress) == 0 && this.remainingSeconds == recording.remainingSeconds;
    }

    @Override
    public final int hashCode() {
        // The progress hash times 31, plus the seconds, so equal records always hash equally.
        return Integer.hashCode(this.remainingSeconds) + (Double.hashCode(this.progress) * 31);
    }

    @Override
    public final String toString() {
        return "Recording(progress=" + this.progress + ", remainingSeconds=" + this.remainingSeconds + ")";
    }
}
