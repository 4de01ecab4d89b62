/*
 * Immutable value pairing a Compose Painter with an isIllustration flag, with equality, hashing
 * and text form all based on both fields.
 */
package app.settings;

import androidx.compose.ui.graphics.painter.Painter;

public final class DrawerReferralArtwork {

    public final Painter painter;
    public final boolean isIllustration;

    public DrawerReferralArtwork(Painter painter, boolean isIllustration) {
        this.painter = painter;
        this.isIllustration = isIllustration;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("DrawerReferralArtwork(painter=");
        sb.append(this.painter);
        sb.append(", isIllustration=");
        sb.append(this.isIllustration);
        sb.append(")");
        return sb.toString();
    }

    public int hashCode() {
        // The hash is the painter hash times 31 plus Boolean.hashCode, which is 1231 for true and
        // 1237 for false. For example, painter hash 10 with true gives 1541. A null painter throws
        // here and in equals.
        int result = this.painter.hashCode();
        return result * 31 + Boolean.hashCode(this.isIllustration);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DrawerReferralArtwork)) {
            return false;
        }
        DrawerReferralArtwork artwork = (DrawerReferralArtwork) other;
        if (!this.painter.equals(artwork.painter)) {
            return false;
        }
        return this.isIllustration == artwork.isIllustration;
    }
}
