/*
 * Immutable pair of completed and failed counts, equal only when both match; the constructor runs
 * no checks, so negative counts are kept as given.
 */
package app.model;

public final class DanglingToolTransitionCounts {
    public final int completed;
    public final int failed;

    public DanglingToolTransitionCounts(int completed, int failed) {
        this.completed = completed;
        this.failed = failed;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DanglingToolTransitionCounts)) return false;
        DanglingToolTransitionCounts typedOther = (DanglingToolTransitionCounts) other;
        if (this.completed != typedOther.completed) return false;
        return this.failed == typedOther.failed;
    }

    @Override
    public int hashCode() {
        // Folds completed then failed by 31 from 0; completed=2, failed=1 gives 2*31+1 = 63.
        int result = 0;
        result = result * 31 + Integer.hashCode(this.completed);
        result = result * 31 + Integer.hashCode(this.failed);
        return result;
    }

    @Override
    public String toString() {
        return "DanglingToolTransitionCounts(completed=" + completed + ", failed=" + failed + ")";
    }
}
