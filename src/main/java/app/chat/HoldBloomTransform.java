/*
 * Immutable value holding a position, a scale for each axis and an opacity, with equality, hashing
 * and text built from all five floats.
 */
package app.chat;

public final class HoldBloomTransform {
    public final float x;
    public final float y;
    public final float scaleX;
    public final float scaleY;
    public final float opacity;

    public HoldBloomTransform(float x, float y, float scaleX, float scaleY, float opacity) {
        this.x = x;
        this.y = y;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.opacity = opacity;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HoldBloomTransform)) {
            return false;
        }
        HoldBloomTransform other = (HoldBloomTransform) o;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so equality
        // follows those rules rather than ==.
        if (Float.compare(x, other.x) != 0) {
            return false;
        }
        if (Float.compare(y, other.y) != 0) {
            return false;
        }
        if (Float.compare(scaleX, other.scaleX) != 0) {
            return false;
        }
        if (Float.compare(scaleY, other.scaleY) != 0) {
            return false;
        }
        return Float.compare(opacity, other.opacity) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order with multiplier 31; it agrees with equals
        // because Float.hashCode and Float.compare both treat NaN and signed zero the same way.
        int hash = (((Float.hashCode(this.x) * 31 + Float.hashCode(y)) * 31 + Float.hashCode(scaleX)) * 31 + Float.hashCode(scaleY)) * 31;
        return Float.hashCode(opacity) + hash;
    }

    @Override
    public final String toString() {
        return "HoldBloomTransform(x=" + x + ", y=" + y + ", sx=" + scaleX + ", sy=" + scaleY + ", opacity=" + opacity + ")";
    }
}
