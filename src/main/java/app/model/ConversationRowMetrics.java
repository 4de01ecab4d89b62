/*
 * Immutable holder of two dp height values and a byte count, with equality and hashing over all
 * three fields.
 */
package app.model;

public final class ConversationRowMetrics {
    public final long bytes;
    public final int conservativeDp;
    public final int typicalDp;

    /**
     * Parameters arrive as conservativeDp, typicalDp, bytes, unlike field order, and no range
     * checks run, so conservativeDp may exceed typicalDp here.
     */
    public ConversationRowMetrics(int conservativeDp, int typicalDp, long bytes) {
        this.bytes = bytes;
        this.conservativeDp = conservativeDp;
        this.typicalDp = typicalDp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConversationRowMetrics)) return false;
        ConversationRowMetrics typedOther = (ConversationRowMetrics) other;
        if (this.bytes != typedOther.bytes) return false;
        if (this.conservativeDp != typedOther.conservativeDp) return false;
        return this.typicalDp == typedOther.typicalDp;
    }

    @Override
    public int hashCode() {
        // Folds bytes, conservativeDp, typicalDp by 31 from 0; bytes=1, conservativeDp=2,
        // typicalDp=3 gives (1*31+2)*31+3 = 1026.
        int result = 0;
        result = result * 31 + Long.hashCode(this.bytes);
        result = result * 31 + Integer.hashCode(this.conservativeDp);
        result = result * 31 + Integer.hashCode(this.typicalDp);
        return result;
    }

    @Override
    public String toString() {
        return "ConversationRowMetrics(bytes=" + bytes + ", conservativeDp=" + conservativeDp + ", typicalDp=" + typicalDp + ")";
    }
}
