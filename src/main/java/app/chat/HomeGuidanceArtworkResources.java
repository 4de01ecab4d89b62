/*
 * Value pair of two int resource identifiers, a still one and an animated one, with equality,
 * hashing and text over both.
 */
package app.chat;

public final class HomeGuidanceArtworkResources {
    public final int still;
    public final int animated;

    public HomeGuidanceArtworkResources(int i, int i2) {
        this.still = i;
        this.animated = i2;
    }

    /**
     * Equal only to another instance with the same still and animated values. Comparing an
     * instance with itself returns true at once.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HomeGuidanceArtworkResources) {
                HomeGuidanceArtworkResources homeGuidanceArtworkResources = (HomeGuidanceArtworkResources) obj;
                if (this.still == homeGuidanceArtworkResources.still && this.animated == homeGuidanceArtworkResources.animated) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash is still * 31 + animated, so (1, 2) gives 33.
        return Integer.hashCode(this.animated) + (Integer.hashCode(this.still) * 31);
    }

    public final String toString() {
        return "HomeGuidanceArtworkResources(still=" + this.still + ", animated=" + this.animated + ")";
    }
}
