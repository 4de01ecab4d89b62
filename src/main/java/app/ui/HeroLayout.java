/*
 * Immutable holder for four float sizes with value equality, a matching hash and a text form that
 * prints a NaN size as Dp.Unspecified.
 */
package app.ui;

import app.core2.HashCombiner;

public final class HeroLayout {
    public final float logoFrameSize;
    public final float sceneHeight;
    public final float sceneWidth;
    public final float logoImageSize;

    /**
     * Assigns in this parameter order, which differs from the field declaration order, so
     * positional callers must follow the signature.
     */
    public HeroLayout(float sceneWidth, float sceneHeight, float logoFrameSize, float logoImageSize) {
        this.sceneWidth = sceneWidth;
        this.sceneHeight = sceneHeight;
        this.logoFrameSize = logoFrameSize;
        this.logoImageSize = logoImageSize;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HeroLayout)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, which == does
        // not.
        HeroLayout heroLayout = (HeroLayout) other;
        // Each size is compared through equals rather than ==, so equality follows that helper's
        // rule for these floats.
        if ((Float.compare(this.sceneWidth, heroLayout.sceneWidth) == 0) && (Float.compare(this.sceneHeight, heroLayout.sceneHeight) == 0) && (Float.compare(this.logoFrameSize, heroLayout.logoFrameSize) == 0) && (Float.compare(this.logoImageSize, heroLayout.logoImageSize) == 0)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Folds the sizes as ((sceneWidth*31 + sceneHeight)*31 + logoFrameSize)*31 +
        // logoImageSize, using the same bit-level float view as Float.compare, so equal layouts
        // hash equally.
        return Float.hashCode(this.logoImageSize) + ((Float.hashCode(this.sceneWidth) * 31 + Float.hashCode(this.sceneHeight)) * 31 + Float.hashCode(this.logoFrameSize)) * 31;
    }

    public final String toString() {
        // A NaN size prints as Dp.Unspecified; otherwise a value of 70f prints as 70.0.dp.
        String width = (Float.isNaN(this.sceneWidth) ? "Dp.Unspecified" : this.sceneWidth + ".dp");
        String height = (Float.isNaN(this.sceneHeight) ? "Dp.Unspecified" : this.sceneHeight + ".dp");
        String frame = (Float.isNaN(this.logoFrameSize) ? "Dp.Unspecified" : this.logoFrameSize + ".dp");
        String image = (Float.isNaN(this.logoImageSize) ? "Dp.Unspecified" : this.logoImageSize + ".dp");
        // The text starts with DomesticLandingHeroLayout( rather than the class name, and the last
        // pieces go to HashCombiner.appendAndBuild, whose string is returned.
        StringBuilder builder = new StringBuilder("DomesticLandingHeroLayout(sceneWidth=").append(width).append(", sceneHeight=").append(height).append(", logoFrameSize=");
        return HashCombiner.appendAndBuild(builder, frame, ", logoImageSize=", image, ")");
    }
}
