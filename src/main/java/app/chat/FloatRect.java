/*
 * Immutable rectangle of float position and size, with value equality and component-wise
 * interpolation toward another rectangle.
 */
package app.chat;


public final class FloatRect {
    public final float left;
    public final float top;
    public final float width;
    public final float height;

    public FloatRect(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * Builds a new rectangle whose four components are each lerpClamped between this one and rect
     * at the same fraction; neither input rectangle changes.
     */
    public final FloatRect lerp(FloatRect rect, float fraction) {
        FloatRect rect2 = new FloatRect(ArtifactComposablesKt.lerpClamped(this.left, rect.left, fraction), ArtifactComposablesKt.lerpClamped(this.top, rect.top, fraction), ArtifactComposablesKt.lerpClamped(this.width, rect.width, fraction), ArtifactComposablesKt.lerpClamped(this.height, rect.height, fraction));
        return rect2;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof FloatRect)) {
            return false;
        } else {
            FloatRect rect = (FloatRect)object;
            // Float.compare rather than == makes NaN equal to NaN and 0.0f differ from -0.0f,
            // which keeps equals consistent with Float.hashCode.
            if (Float.compare(this.left, rect.left) != 0) {
                return false;
            } else if (Float.compare(this.top, rect.top) != 0) {
                return false;
            } else if (Float.compare(this.width, rect.width) != 0) {
                return false;
            } else {
                return Float.compare(this.height, rect.height) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Combines left, top, width and height with the usual multiplier of 31, covering the same
        // four fields that equals compares.
        int hash = ((Float.hashCode(this.left) * 31 + Float.hashCode(this.top)) * 31 + Float.hashCode(this.width)) * 31;
        return Float.hashCode(this.height) + hash;
    }

    @Override
    public final String toString() {
        return "FloatRect(left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + ")";
    }
}
