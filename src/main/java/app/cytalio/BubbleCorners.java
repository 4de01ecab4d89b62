/*
 * Immutable value pair of the flags joinsAbove and joinsBelow, with equality and hashing over both
 * flags.
 */
package app.cytalio;

public final class BubbleCorners {
    public final boolean joinsAbove;
    public final boolean joinsBelow;

    public BubbleCorners(boolean z, boolean z2) {
        this.joinsAbove = z;
        this.joinsBelow = z2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BubbleCorners)) {
            return false;
        }
        BubbleCorners bubbleCornersVar = (BubbleCorners) obj;
        if (this.joinsAbove != bubbleCornersVar.joinsAbove) {
            return false;
        }
        return this.joinsBelow == bubbleCornersVar.joinsBelow;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the first flag's hash plus the second's; with Boolean hashes of
        // 1231 for true and 1237 for false, (true, false) gives 1231*31 + 1237 = 39398.
        int result = Boolean.hashCode(this.joinsAbove) * 31;
        return Boolean.hashCode(this.joinsBelow) + result;
    }

    @Override
    public final String toString() {
        // The text label reads QbotBubbleCorners, not the class name.
        return "QbotBubbleCorners(joinsAbove=" + this.joinsAbove + ", joinsBelow=" + this.joinsBelow + ")";
    }
}
