/*
 * Immutable pair of long current and total values with field-wise equality; nothing is validated,
 * so total may be zero or below current.
 */
package app.model;

public final class TaskActivityProgress {
    public final long current;
    public final long total;

    public TaskActivityProgress(long current, long total) {
        this.current = current;
        this.total = total;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TaskActivityProgress)) return false;
        TaskActivityProgress typedOther = (TaskActivityProgress) other;
        if (this.current != typedOther.current) return false;
        return this.total == typedOther.total;
    }

    @Override
    public int hashCode() {
        // Folds current then total by 31 from 0; current=3, total=10 gives 3*31+10 = 103.
        int result = 0;
        result = result * 31 + Long.hashCode(this.current);
        result = result * 31 + Long.hashCode(this.total);
        return result;
    }

    @Override
    public String toString() {
        return "TaskActivityProgress(current=" + current + ", total=" + total + ")";
    }
}
