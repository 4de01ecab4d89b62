/*
 * Immutable set of six ints whose mapVisual linearly maps a raw value in [rawSource, rawTarget]
 * onto [visualSource, visualTarget], clamped at both ends. copy makes a variant with some raw or
 * visual values replaced. equals, hashCode and toString cover all six fields.
 */
package app.ui;

import app.core2.HashCombiner;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class ImeAnimationMapping {
    public final int source;
    public final int target;
    public final int rawSource;
    public final int rawTarget;
    public final int visualSource;
    public final int visualTarget;

    public ImeAnimationMapping(int source2, int target2, int rawSource2, int rawTarget2, int visualSource2, int visualTarget2) {
        this.source = source2;
        this.target = target2;
        this.rawSource = rawSource2;
        this.rawTarget = rawTarget2;
        this.visualSource = visualSource2;
        this.visualTarget = visualTarget2;
    }

    // A set bit in mask (4, 8, 0x20) keeps the existing value instead of the given one
    public static ImeAnimationMapping copy(ImeAnimationMapping mapping, int rawSource2, int rawTarget2, int visualTarget2, int mask) {
        int source2 = mapping.source;
        int target2 = mapping.target;
        int newRawSource = (mask & 4) != 0 ? mapping.rawSource : rawSource2;
        int newRawTarget = (mask & 8) != 0 ? mapping.rawTarget : rawTarget2;
        int visualSource2 = mapping.visualSource;
        int newVisualTarget = (mask & 0x20) != 0 ? mapping.visualTarget : visualTarget2;
        return new ImeAnimationMapping(source2, target2, newRawSource, newRawTarget, visualSource2, newVisualTarget);
    }

    /**
     * Example: rawSource 0, rawTarget 200, visualSource 10, visualTarget 110 and rawValue 50 give
     * a fraction of 0.25, so 100 × 0.25 = 25, plus 10 is 35. A rawValue of −30 clamps to fraction
     * 0 and returns 10.
     */
    public final int mapVisual(int rawValue) {
        int i = this.rawSource;
        int i2 = this.rawTarget;
        // With equal raw bounds the fraction would divide by zero, so the input is returned
        // unmapped.
        if (i == i2) {
            return rawValue;
        }
        // The clamp keeps results within the visual range even when rawValue lies outside the raw
        // one. roundToInt rounds the scaled span before visualSource is added.
        return MathKt.roundToInt(((double) (this.visualTarget - this.visualSource)) * RangesKt.coerceIn(((double) (rawValue - i)) / ((double) (i2 - i)), 0.0d, 1.0d)) + this.visualSource;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImeAnimationMapping)) {
            return false;
        }
        ImeAnimationMapping mapping = (ImeAnimationMapping) other;
        if (this.source != mapping.source) {
            return false;
        }
        if (this.target != mapping.target) {
            return false;
        }
        if (this.rawSource != mapping.rawSource) {
            return false;
        }
        if (this.rawTarget != mapping.rawTarget) {
            return false;
        }
        if (this.visualSource != mapping.visualSource) {
            return false;
        }
        return this.visualTarget == mapping.visualTarget;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order equals checks them, starting from source × 31 and
        // chaining through HashCombiner.combine, with visualTarget added last.
        int hash = Integer.hashCode(this.source) * 31;
        int withTarget = HashCombiner.combine(this.target, hash, 31);
        int withRawSource = HashCombiner.combine(this.rawSource, withTarget, 31);
        int withRawTarget = HashCombiner.combine(this.rawTarget, withRawSource, 31);
        int withVisualSource = HashCombiner.combine(this.visualSource, withRawTarget, 31);
        return Integer.hashCode(this.visualTarget) + withVisualSource;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ImeAnimationMapping(source=").append(this.source).append(", target=").append(this.target).append(", rawSource=");
        sb.append(this.rawSource);
        sb.append(", rawTarget=");
        sb.append(this.rawTarget);
        sb.append(", visualSource=");
        sb.append(this.visualSource);
        sb.append(", visualTarget=");
        sb.append(this.visualTarget);
        sb.append(")");
        return sb.toString();
    }
}
