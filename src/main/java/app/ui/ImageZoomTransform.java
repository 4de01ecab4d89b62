/*
 * Immutable pinch-zoom state for an image: a scale plus a pan offset packed into one long as two
 * floats, x in the high 32 bits and y in the low. computeZoomTransform derives the next state from
 * the canvas size, the image's own size, the gesture centroid, the pan delta and the zoom factor.
 * It keeps the scale within [1, 5] and clamps the offset so the scaled, fitted image cannot be
 * dragged past its own edges. The private helpers do packed-offset arithmetic, and equals and
 * hashCode compare the scale and the offset's raw bits.
 */
package app.ui;

import kotlin.ranges.RangesKt;

public final class ImageZoomTransform {
    /**
     * Values from computeZoomTransform stay in [1, 5]. The no-arg constructor gives 1.
     */
    public final float scale;
    /**
     * The offset is measured from the canvas centre. 0L, used by the no-arg constructor, packs two
     * +0.0f values.
     */
    public final long offset;

    public ImageZoomTransform() {
        this(1.0f, 0L);
    }

    public ImageZoomTransform(float scale, long offset2) {
        this.scale = scale;
        this.offset = offset2;
    }

    /**
     * canvasSize and imageSize are packed (width, height), and centroid and pan are packed (x, y).
     * Every early return hands back this unchanged, so a bad frame leaves the current zoom as it
     * was.
     */
    public final ImageZoomTransform computeZoomTransform(long canvasSize, long imageSize, long centroid, long pan, float zoomDelta) {
        long j = centroid;
        long j2 = pan;
        float canvasWidth = Float.intBitsToFloat((int) (canvasSize >> 32));
        // A canvas dimension of zero or less would make the centre and the pan bounds meaningless.
        if (canvasWidth <= 0.0f) {
            return this;
        }
        float canvasHeight = Float.intBitsToFloat((int) (canvasSize & 4294967295L));
        if (canvasHeight <= 0.0f) {
            return this;
        }
        // A non-finite zoom factor, centroid or pan component returns this, so such values are not
        // folded into the stored state.
        if (Float.isInfinite(zoomDelta) || Float.isNaN(zoomDelta)) {
            return this;
        }
        if (Float.isInfinite(Float.intBitsToFloat((int) (j >> 32))) || Float.isNaN(Float.intBitsToFloat((int) (j >> 32)))) {
            return this;
        }
        if (Float.isInfinite(Float.intBitsToFloat((int) (j & 4294967295L))) || Float.isNaN(Float.intBitsToFloat((int) (j & 4294967295L)))) {
            return this;
        }
        if (Float.isInfinite(Float.intBitsToFloat((int) (j2 >> 32))) || Float.isNaN(Float.intBitsToFloat((int) (j2 >> 32)))) {
            return this;
        }
        if (Float.isInfinite(Float.intBitsToFloat((int) (j2 & 4294967295L))) || Float.isNaN(Float.intBitsToFloat((int) (j2 & 4294967295L)))) {
            return this;
        }
        // A zoom factor of 0 or below makes the product 0 or less, which is coerced up to 1 and so
        // resets the state.
        float newScale = RangesKt.coerceIn(this.scale * zoomDelta, 1.0f, 5.0f);
        // Zooming back to scale 1 also resets the offset, so the image re-centres.
        if (newScale == 1.0f) {
            return new ImageZoomTransform();
        }
        // refCenter is the centroid measured from the canvas centre, the same frame the offset
        // uses.
        long refCenter = minus(j, (Float.floatToRawIntBits(canvasHeight / 2.0f) & 4294967295L) | (((long) Float.floatToRawIntBits(canvasWidth / 2.0f)) << 32));
        // The point under the fingers stays fixed while the scale changes, then pan is added. For
        // example, with a 1000x800 canvas, scale 1, offset 0, zoom 2 and centroid (600, 400),
        // refCenter is (100, 0). The new offset is (100, 0) − 2 × (100, 0) = (−100, 0).
        long newOffset = plus(minus(refCenter, times(newScale / this.scale, (((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) ((refCenter) >>> 32)) - Float.intBitsToFloat((int) ((this.offset) >>> 32))) << 32) | (Float.floatToRawIntBits(Float.intBitsToFloat((int) (refCenter)) - Float.intBitsToFloat((int) (this.offset))) & 0xFFFFFFFFL)))), j2);
        // Fit the image into the canvas unless its size is unspecified; the result bounds the pan
        if (!(imageSize == 9205357640488583168L)) {
            float imageWidth = Float.intBitsToFloat((int) (imageSize >> 32));
            if (!Float.isInfinite(imageWidth)) {
                if (!Float.isNaN(imageWidth)) {
                    float imageHeight = Float.intBitsToFloat((int) (imageSize & 4294967295L));
                    if (!Float.isInfinite(imageHeight)) {
                        if (!Float.isNaN(imageHeight)) {
                            if (Float.intBitsToFloat((int) (imageSize >> 32)) > 0.0f) {
                                if (Float.intBitsToFloat((int) (imageSize & 4294967295L)) > 0.0f) {
                                    // Fits the image inside the canvas and keeps its aspect ratio.
                                    // A 500x200 image in a 1000x800 canvas gets fitScale min(2, 4)
                                    // = 2, so it fills a 1000x400 area.
                                    float fitScale = Math.min(canvasWidth / Float.intBitsToFloat((int) (imageSize >> 32)), canvasHeight / Float.intBitsToFloat((int) (imageSize & 4294967295L)));
                                    float fittedWidth = Float.intBitsToFloat((int) (imageSize >> 32)) * fitScale;
                                    float fittedHeight = Float.intBitsToFloat((int) (imageSize & 4294967295L)) * fitScale;
                                    // canvasSize is reused to hold the fitted size, while
                                    // canvasWidth and canvasHeight keep the real canvas for the
                                    // bounds below. If the image size is unusable, the whole
                                    // canvas serves as the content size.
                                    canvasSize = (Float.floatToRawIntBits(fittedHeight) & 4294967295L) | (((long) Float.floatToRawIntBits(fittedWidth)) << 32);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Half the amount by which the scaled content overhangs the canvas. For the 1000x400 fit
        // at scale 2, that is (2000 − 1000) / 2 = 500 for x.
        float maxOffsetX = Math.max(0.0f, ((Float.intBitsToFloat((int) (canvasSize >> 32)) * newScale) - canvasWidth) / 2.0f);
        // For the same example, (800 − 800) / 2 = 0 for y, so the letterboxed axis cannot pan.
        float maxOffsetY = Math.max(0.0f, ((Float.intBitsToFloat((int) (canvasSize & 4294967295L)) * newScale) - canvasHeight) / 2.0f);
        // When the scaled content fits within the canvas on an axis, that axis is pinned to 0.
        float clampedX = maxOffsetX == 0.0f ? 0.0f : RangesKt.coerceIn(Float.intBitsToFloat((int) (newOffset >> 32)), -maxOffsetX, maxOffsetX);
        float clampedY = maxOffsetY == 0.0f ? 0.0f : RangesKt.coerceIn(Float.intBitsToFloat((int) (newOffset & 4294967295L)), -maxOffsetY, maxOffsetY);
        // Repacks the clamped x and y in the same high/low layout.
        return new ImageZoomTransform(newScale, (4294967295L & ((long) Float.floatToRawIntBits(clampedY))) | (((long) Float.floatToRawIntBits(clampedX)) << 32));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageZoomTransform)) {
            return false;
        }
        ImageZoomTransform imageZoomTransform = (ImageZoomTransform) other;
        // Float.compare treats NaN as equal to itself and 0.0f as different from −0.0f, matching
        // Float.hashCode.
        if (Float.compare(this.scale, imageZoomTransform.scale) != 0) {
            return false;
        }
        // Offsets are compared by raw bits, so −0.0f and 0.0f components count as different.
        return (this.offset == imageZoomTransform.offset);
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares.
        return Long.hashCode(this.offset) + Float.hashCode(this.scale) * 31;
    }

    @Override
    public String toString() {
        // Casting the long to int keeps the low 32 bits, which hold y.
        String offset2 = "Offset(" + Float.intBitsToFloat((int) (this.offset >> 32)) + ", " + Float.intBitsToFloat((int) this.offset) + ")";
        return "ImageZoomTransform(scale=" + this.scale + ", offset=" + offset2 + ")";
    }

    // Offset arithmetic on packed longs (x in the high 32 bits, y in the low), as Offset.minus/plus/times.
    private static long pack(float x, float y) {
        // The mask stops a negative y's sign bits from overwriting x in the upper half.
        return (((long) Float.floatToRawIntBits(x)) << 32) | (Float.floatToRawIntBits(y) & 4294967295L);
    }

    private static long minus(long a, long b) {
        // (int) a keeps the low word (y), and a >> 32 brings the high word (x) down.
        return pack(Float.intBitsToFloat((int) (a >> 32)) - Float.intBitsToFloat((int) (b >> 32)), Float.intBitsToFloat((int) a) - Float.intBitsToFloat((int) b));
    }

    private static long plus(long a, long b) {
        return pack(Float.intBitsToFloat((int) (a >> 32)) + Float.intBitsToFloat((int) (b >> 32)), Float.intBitsToFloat((int) a) + Float.intBitsToFloat((int) b));
    }

    private static long times(float s, long a) {
        return pack(Float.intBitsToFloat((int) (a >> 32)) * s, Float.intBitsToFloat((int) a) * s);
    }
}
