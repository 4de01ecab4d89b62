/*
 * Immutable pair of dp heights that enforces 0 <= conservativeDp <= typicalDp at construction,
 * which also forces typicalDp to be non-negative; equality and hashing use both fields.
 */
package app.model;

public final class DisplayHeightEstimateDp {
    public final int conservativeDp;
    public final int typicalDp;

    public DisplayHeightEstimateDp(int conservativeDp, int typicalDp) {
        this.conservativeDp = conservativeDp;
        this.typicalDp = typicalDp;
        // A failing check throws IllegalArgumentException, so no instance is returned; (0, 0) and
        // (2, 5) pass, while (5, 3) fails with conservativeDp(5) > typicalDp(3).
        if (conservativeDp < 0) {
            String message = "conservativeDp(" + conservativeDp + ") must be non-negative";
            throw new IllegalArgumentException(message.toString());
        }
        // Runs after the sign test, so (-1, -5) reports the non-negative message instead of this
        // one.
        if (conservativeDp > typicalDp) {
            String message = "conservativeDp(" + conservativeDp + ") > typicalDp(" + typicalDp + ")";
            throw new IllegalArgumentException(message.toString());
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DisplayHeightEstimateDp)) return false;
        DisplayHeightEstimateDp typedOther = (DisplayHeightEstimateDp) other;
        if (this.conservativeDp != typedOther.conservativeDp) return false;
        return this.typicalDp == typedOther.typicalDp;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = result * 31 + Integer.hashCode(this.conservativeDp);
        result = result * 31 + Integer.hashCode(this.typicalDp);
        return result;
    }

    @Override
    public String toString() {
        return "DisplayHeightEstimateDp(conservativeDp=" + conservativeDp + ", typicalDp=" + typicalDp + ")";
    }
}
