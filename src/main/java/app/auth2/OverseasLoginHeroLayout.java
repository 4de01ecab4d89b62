/*
 * Immutable holder for three dp measurements, with value equality, hashing and a readable toString
 * built field by field.
 */
package app.auth2;


public final class OverseasLoginHeroLayout {
    public final float topDp;
    public final float sceneHeightDp;
    public final float formGapDp;

    public OverseasLoginHeroLayout(float topDp, float sceneHeightDp, float formGapDp) {
        this.topDp = topDp;
        this.sceneHeightDp = sceneHeightDp;
        this.formGapDp = formGapDp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OverseasLoginHeroLayout)) {
            return false;
        }
        OverseasLoginHeroLayout overseasLoginHeroLayout = (OverseasLoginHeroLayout) obj;
        // Float.compare rather than == makes NaN equal to NaN and keeps 0.0 and -0.0 distinct,
        // which stays consistent with Float.hashCode.
        return Float.compare(this.topDp, overseasLoginHeroLayout.topDp) == 0 && Float.compare(this.sceneHeightDp, overseasLoginHeroLayout.sceneHeightDp) == 0 && Float.compare(this.formGapDp, overseasLoginHeroLayout.formGapDp) == 0;
    }

    @Override
    public final int hashCode() {
        // Uses the 31-multiplier combination ((h(top)*31 + h(sceneHeight))*31) + h(formGap), so
        // swapping two fields normally changes the hash.
        int hash = (Float.hashCode(this.topDp) * 31 + Float.hashCode(this.sceneHeightDp)) * 31;
        return Float.hashCode(this.formGapDp) + hash;
    }

    @Override
    public final String toString() {
        return "OverseasLoginHeroLayout(topDp=" + this.topDp + ", sceneHeightDp=" + this.sceneHeightDp + ", formGapDp=" + this.formGapDp + ")";
    }
}
