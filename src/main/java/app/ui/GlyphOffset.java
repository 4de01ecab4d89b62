/*
 * Immutable pair of float offsets with value equality and a matching hash.
 */
package app.ui;

public final class GlyphOffset {
    public final float dx;
    public final float dy;

    public GlyphOffset(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GlyphOffset)) return false;
        GlyphOffset offset = (GlyphOffset) other;
        // Float.compare treats NaN as equal to NaN and keeps 0.0 apart from -0.0, unlike ==. This
        // keeps equals consistent with hashCode.
        if (Float.compare(dx, offset.dx) != 0) return false;
        return Float.compare(dy, offset.dy) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as dx times 31 plus dy.
        return Float.hashCode(dy) + Float.hashCode(dx) * 31;
    }

    @Override
    public final String toString() {
        return "GlyphTranslation(dx=" + dx + ", dy=" + dy + ")";
    }
}
