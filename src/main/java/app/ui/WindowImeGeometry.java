/*
 * Immutable snapshot of window and on-screen keyboard geometry in pixels, plus a surface scale. It
 * gives value equality, hashing and a readable string over all nine fields. The nine-argument
 * constructor sets every field directly; the masked constructor fills unset positions with
 * defaults and forwards to it.
 */
package app.ui;

import app.core2.HashCombiner;

public final class WindowImeGeometry {
    public final boolean isImeVisible;
    public final int rootTopOnScreenPx;
    public final int visualRootTopOnScreenPx;
    public final int rootHeightPx;
    public final int imeTopOnScreenPx;
    public final int occlusionBottomPx;
    public final int imeBottomInsetPx;
    public final int visibleFrameBottomOnScreenPx;
    public final float windowSurfaceScale;

    // Bits set in the mask replace the matching argument with its default.
    public WindowImeGeometry(int i, int i2, int i3, int i4, int i5, int i6, float f, int mask) {
        // Mask bits by position: 2 root top, 4 visual root top, 8 root height, 0x10 IME top, 0x40
        // IME bottom inset, 0x80 visible frame bottom, 0x100 scale. isImeVisible is always false
        // and occlusionBottomPx always 0 here, whatever the mask. For example, mask 0x104 zeroes
        // the visual root top and sets the scale to 1.0, keeping the other arguments.
        this(false, (mask & 2) != 0 ? 0 : i, (mask & 4) != 0 ? 0 : i2, (mask & 8) != 0 ? 0 : i3, (mask & 0x10) != 0 ? 0 : i4,
                0, (mask & 0x40) != 0 ? 0 : i5, (mask & 0x80) != 0 ? 0 : i6, (mask & 0x100) != 0 ? 1.0F : f);
    }

    /**
     * Arguments follow field declaration order, from isImeVisible to windowSurfaceScale.
     */
    public WindowImeGeometry(boolean z, int i, int i2, int i3, int i4, int i5, int i6, int i7, float f) {
        this.isImeVisible = z;
        this.rootTopOnScreenPx = i;
        this.visualRootTopOnScreenPx = i2;
        this.rootHeightPx = i3;
        this.imeTopOnScreenPx = i4;
        this.occlusionBottomPx = i5;
        this.imeBottomInsetPx = i6;
        this.visibleFrameBottomOnScreenPx = i7;
        this.windowSurfaceScale = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowImeGeometry)) {
            return false;
        }
        WindowImeGeometry windowImeGeometry = (WindowImeGeometry) obj;
        // The scale is compared with Float.compare, so NaN equals NaN while 0.0 and -0.0 differ.
        // This agrees with Float.hashCode in hashCode.
        return this.isImeVisible == windowImeGeometry.isImeVisible && this.rootTopOnScreenPx == windowImeGeometry.rootTopOnScreenPx && this.visualRootTopOnScreenPx == windowImeGeometry.visualRootTopOnScreenPx && this.rootHeightPx == windowImeGeometry.rootHeightPx && this.imeTopOnScreenPx == windowImeGeometry.imeTopOnScreenPx && this.occlusionBottomPx == windowImeGeometry.occlusionBottomPx && this.imeBottomInsetPx == windowImeGeometry.imeBottomInsetPx && this.visibleFrameBottomOnScreenPx == windowImeGeometry.visibleFrameBottomOnScreenPx && Float.compare(this.windowSurfaceScale, windowImeGeometry.windowSurfaceScale) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the boolean and then each int field in declaration order through HashCombiner, and
        // adds the scale's hash last. Any field added to equals needs adding here too.
        return Float.hashCode(this.windowSurfaceScale) + HashCombiner.combine(this.visibleFrameBottomOnScreenPx, HashCombiner.combine(this.imeBottomInsetPx, HashCombiner.combine(this.occlusionBottomPx, HashCombiner.combine(this.imeTopOnScreenPx, HashCombiner.combine(this.rootHeightPx, HashCombiner.combine(this.visualRootTopOnScreenPx, HashCombiner.combine(this.rootTopOnScreenPx, Boolean.hashCode(this.isImeVisible) * 31, 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Produces text like WindowImeGeometry(isImeVisible=false, rootTopOnScreenPx=0, ...,
        // windowSurfaceScale=1.0).
        StringBuilder stringBuilder = new StringBuilder("WindowImeGeometry(isImeVisible=");
        stringBuilder.append(this.isImeVisible);
        stringBuilder.append(", rootTopOnScreenPx=");
        stringBuilder.append(this.rootTopOnScreenPx);
        stringBuilder.append(", visualRootTopOnScreenPx=");
        // Appends each value with the label that follows it, keeping field order.
        stringBuilder.append(this.visualRootTopOnScreenPx);
        stringBuilder.append(", rootHeightPx=");
        stringBuilder.append(this.rootHeightPx);
        stringBuilder.append(", imeTopOnScreenPx=");
        stringBuilder.append(this.imeTopOnScreenPx);
        stringBuilder.append(", occlusionBottomPx=");
        stringBuilder.append(this.occlusionBottomPx);
        stringBuilder.append(", imeBottomInsetPx=");
        stringBuilder.append(this.imeBottomInsetPx);
        stringBuilder.append(", visibleFrameBottomOnScreenPx=");
        stringBuilder.append(this.visibleFrameBottomOnScreenPx);
        stringBuilder.append(", windowSurfaceScale=");
        stringBuilder.append(this.windowSurfaceScale);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
