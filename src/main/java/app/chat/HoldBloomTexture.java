/*
 * Immutable value pairing an image bitmap with a horizontal and a vertical inset. Equality needs
 * an equal image and both insets equal by Float.compare, which treats NaN as equal to NaN and
 * tells 0.0 apart from -0.0, unlike ==; hashCode uses Float.hashCode so that it agrees with that.
 */
package app.chat;

import androidx.compose.ui.graphics.ImageBitmap;

public final class HoldBloomTexture {

    public final ImageBitmap image;

    public final float insetX;

    public final float insetY;

    public HoldBloomTexture(ImageBitmap image, float insetX, float insetY) {
        this.image = image;
        this.insetX = insetX;
        this.insetY = insetY;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof HoldBloomTexture)) {
            return false;
        }
        HoldBloomTexture other = (HoldBloomTexture) object;
        // The image is dereferenced directly, so it must be non-null here.
        if (!this.image.equals(other.image)) {
            return false;
        }
        if (Float.compare(this.insetX, other.insetX) == 0 && Float.compare(this.insetY, other.insetY) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int imageHash = this.image.hashCode();
        // 0x1F is 31, chained in field order: image, then insetX, then insetY.
        int hash = (imageHash * 0x1F + Float.hashCode(this.insetX)) * 0x1F;
        return Float.hashCode(this.insetY) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("HoldBloomTexture(image=");
        builder.append(this.image);
        builder.append(", insetX=");
        builder.append(this.insetX);
        builder.append(", insetY=");
        builder.append(this.insetY);
        builder.append(")");
        return builder.toString();
    }
}
