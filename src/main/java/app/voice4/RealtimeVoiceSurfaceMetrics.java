/*
 * Immutable value describing the voice surface layout: its height, top inset, orb size, docked
 * scale, and the orb's vertical center when centered and when docked. equals and hashCode both
 * work from the float bit patterns, so they agree. toString prints the five dp values with a dp
 * suffix.
 */
package app.voice4;

import app.core2.HashCombiner;
import app.startup2.TextUtils2;

public final class RealtimeVoiceSurfaceMetrics {
    public final float surfaceHeight;
    public final float contentTopInset;
    public final float orbSize;
    /**
     * Unitless, unlike the other five fields, so toString prints it without the dp suffix.
     */
    public final float dockedScale;
    public final float centeredOrbCenterY;
    public final float dockedOrbCenterY;

    public RealtimeVoiceSurfaceMetrics(float surfaceHeight, float contentTopInset, float orbSize, float dockedScale, float centeredOrbCenterY, float dockedOrbCenterY) {
        this.surfaceHeight = surfaceHeight;
        this.contentTopInset = contentTopInset;
        this.orbSize = orbSize;
        this.dockedScale = dockedScale;
        this.centeredOrbCenterY = centeredOrbCenterY;
        this.dockedOrbCenterY = dockedOrbCenterY;
    }

    @Override
    public final boolean equals(Object obj) {
        // Every field goes through Float.compare, so two NaN values count as equal while 0.0f and
        // -0.0f differ. This matches Float.hashCode below.
        if (this == obj) {
            return true;
        }
        if (obj instanceof RealtimeVoiceSurfaceMetrics) {
            RealtimeVoiceSurfaceMetrics other = (RealtimeVoiceSurfaceMetrics) obj;
            // dockedScale uses Float.compare, so NaN equals NaN and 0.0 differs from -0.0. The
            // other five fields are compared with equals.
            if ((Float.compare(this.surfaceHeight, other.surfaceHeight) == 0) && (Float.compare(this.contentTopInset, other.contentTopInset) == 0) && (Float.compare(this.orbSize, other.orbSize) == 0) && Float.compare(this.dockedScale, other.dockedScale) == 0 && (Float.compare(this.centeredOrbCenterY, other.centeredOrbCenterY) == 0) && (Float.compare(this.dockedOrbCenterY, other.dockedOrbCenterY) == 0)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order as h = (h + next) * 31, with the last field added
        // unmultiplied. Fields whose hashes are 1, 0, 0, 0, 0, 2 give 1 * 31^5 + 2.
        int hash = Float.hashCode(this.surfaceHeight) * 31;
        hash = (hash + Float.hashCode(this.contentTopInset)) * 31;
        hash = (hash + Float.hashCode(this.orbSize)) * 31;
        hash = (hash + Float.hashCode(this.dockedScale)) * 31;
        hash = (hash + Float.hashCode(this.centeredOrbCenterY)) * 31;
        return Float.hashCode(this.dockedOrbCenterY) + hash;
    }

    @Override
    public final String toString() {
        // Five fields are formatted by toString. dockedScale is appended as a plain float.
        String surfaceHeightText = (Float.isNaN(this.surfaceHeight) ? "Dp.Unspecified" : this.surfaceHeight + ".dp");
        String contentTopInsetText = (Float.isNaN(this.contentTopInset) ? "Dp.Unspecified" : this.contentTopInset + ".dp");
        String orbSizeText = (Float.isNaN(this.orbSize) ? "Dp.Unspecified" : this.orbSize + ".dp");
        String centeredOrbCenterYText = (Float.isNaN(this.centeredOrbCenterY) ? "Dp.Unspecified" : this.centeredOrbCenterY + ".dp");
        String dockedOrbCenterYText = (Float.isNaN(this.dockedOrbCenterY) ? "Dp.Unspecified" : this.dockedOrbCenterY + ".dp");
        // Labels and formatted values are passed to the helpers in field order, with dockedScale
        // appended directly between orbSize and centeredOrbCenterY.
        StringBuilder sb = TextUtils2.INSTANCE.buildStrings("RealtimeVoiceSurfaceMetrics(surfaceHeight=", surfaceHeightText, ", contentTopInset=", contentTopInsetText, ", orbSize=")
                .append(orbSizeText).append(", dockedScale=").append(this.dockedScale).append(", centeredOrbCenterY=");
        return HashCombiner.appendAndBuild(sb, centeredOrbCenterYText, ", dockedOrbCenterY=", dockedOrbCenterYText, ")");
    }
}
