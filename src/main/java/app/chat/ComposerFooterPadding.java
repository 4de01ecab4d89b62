/*
 * Immutable pair of start and end paddings in dp, with value-based equality, hashing and a text
 * form.
 */
package app.chat;

import app.startup2.TextUtils2;

/**
 * Start and end footer padding of the composer; equality goes through equals, not raw float ==.
 */
public final class ComposerFooterPadding {
    public final float start;
    public final float end;

    public ComposerFooterPadding(float start, float end) {
        this.start = start;
        this.end = end;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComposerFooterPadding)) {
            return false;
        }
        ComposerFooterPadding composerFooterPadding = (ComposerFooterPadding) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so two
        // unspecified paddings compare equal.
        return (Float.compare(this.start, composerFooterPadding.start) == 0) && (Float.compare(this.end, composerFooterPadding.end) == 0);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash is 31 times start's hash plus end's hash. It agrees with equals because both
        // rely on the same float bit comparison.
        return Float.hashCode(this.end) + (Float.hashCode(this.start) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // A NaN side prints as Dp.Unspecified and any other value prints as the number followed by
        // .dp, so start 16 prints as 16.0.dp.
        return TextUtils2.INSTANCE.concatFive("ComposerFooterHorizontalPadding(start=", (Float.isNaN(this.start) ? "Dp.Unspecified" : this.start + ".dp"), ", end=", (Float.isNaN(this.end) ? "Dp.Unspecified" : this.end + ".dp"), ")");
    }
}
