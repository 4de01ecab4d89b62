/*
 * Immutable value of five floats with value-based equals, hashCode and toString.
 */
package app.chat;

public final class HoldToTalkBloomFrame {
    public final float energy;
    public final float burst;
    public final float warmth;
    public final float pulse;
    public final float drift;

    public HoldToTalkBloomFrame(float energy, float burst, float warmth, float pulse, float drift) {
        this.energy = energy;
        this.burst = burst;
        this.warmth = warmth;
        this.pulse = pulse;
        this.drift = drift;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HoldToTalkBloomFrame)) {
            return false;
        }
        HoldToTalkBloomFrame holdToTalkBloomFrame = (HoldToTalkBloomFrame) obj;
        // Float.compare makes NaN equal to NaN and 0.0 differ from -0.0, so two frames holding NaN
        // in the same field still compare equal.
        return Float.compare(this.energy, holdToTalkBloomFrame.energy) == 0 && Float.compare(this.burst, holdToTalkBloomFrame.burst) == 0 && Float.compare(this.warmth, holdToTalkBloomFrame.warmth) == 0 && Float.compare(this.pulse, holdToTalkBloomFrame.pulse) == 0 && Float.compare(this.drift, holdToTalkBloomFrame.drift) == 0;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds each field's Float.hashCode in declaration order with multiplier 31: ((((energy
        // times 31 plus burst) times 31 plus warmth) times 31 plus pulse) times 31) plus drift.
        return Float.hashCode(this.drift) + (((Float.hashCode(this.energy) * 31 + Float.hashCode(this.burst)) * 31 + Float.hashCode(this.warmth)) * 31 + Float.hashCode(this.pulse)) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Each float prints in Java's default form, for example energy=0.5.
        return "HoldToTalkBloomFrame(energy=" + this.energy + ", burst=" + this.burst + ", warmth=" + this.warmth + ", pulse=" + this.pulse + ", drift=" + this.drift + ")";
    }
}
