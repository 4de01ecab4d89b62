/*
 * Immutable value holding a decode width, decode height and target size, compared on all three
 * fields. equals checks them in order, stopping at the first mismatch, and hashCode folds them
 * with the multiplier 31 so equal plans hash alike.
 */
package app.session3;

public final class ThumbnailDecodePlan {

    public final int decodeWidth;
    public final int decodeHeight;
    public final int targetSize;

    public ThumbnailDecodePlan(int decodeWidth, int decodeHeight, int targetSize) {
        this.decodeWidth = decodeWidth;
        this.decodeHeight = decodeHeight;
        this.targetSize = targetSize;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThumbnailDecodePlan)) return false;
        ThumbnailDecodePlan that = (ThumbnailDecodePlan) other;
        if (decodeWidth != that.decodeWidth) return false;
        if (decodeHeight != that.decodeHeight) {
            return false;
        }
        return targetSize == that.targetSize;
    }

    @Override
    public int hashCode() {
        // Example: width 2, height 3, size 4 gives (2*31 + 3)*31 + 4 = 2019.
        int h = Integer.hashCode(decodeWidth);
        h = 31 * h + Integer.hashCode(decodeHeight);
        h = 31 * h + Integer.hashCode(targetSize);
        return h;
    }

    @Override
    public String toString() {
        // The printed name is ArtifactThumbnailDecodePlan, not the class name, so log searches
        // must use that text.
        return "ArtifactThumbnailDecodePlan("
                + "decodeWidth=" + decodeWidth
                + ", decodeHeight=" + decodeHeight
                + ", targetSize=" + targetSize
                + ")";
    }
}
