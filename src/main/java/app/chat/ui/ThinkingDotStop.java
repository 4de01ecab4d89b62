package app.chat.ui;

/**
 * An immutable triple of position, alpha and scale, with value-based equality, hashing and a
 * readable toString.
 */
public final class ThinkingDotStop {
    public final float at;
    public final float alpha;
    public final float scale;

    public ThinkingDotStop(float at, float alpha, float scale) {
        this.at = at;
        this.alpha = alpha;
        this.scale = scale;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThinkingDotStop)) {
            return false;
        }
        ThinkingDotStop other = (ThinkingDotStop) o;
        // Float.compare rather than == makes NaN equal to NaN and tells 0.0 from -0.0, which keeps
        // equals consistent with Float.hashCode.
        if (Float.compare(at, other.at) != 0) {
            return false;
        }
        if (Float.compare(alpha, other.alpha) != 0) {
            return false;
        }
        return Float.compare(scale, other.scale) == 0;
    }

    @Override
    public final int hashCode() {
        // Uses the standard multiplier-31 combination: ((hash(at) * 31 + hash(alpha)) * 31) +
        // hash(scale).
        int hash = (Float.hashCode(at) * 31 + Float.hashCode(alpha)) * 31;
        return Float.hashCode(scale) + hash;
    }

    @Override
    public final String toString() {
        return "ThinkingDotStop(at=" + at + ", alpha=" + alpha + ", scale=" + scale + ")";
    }
}
