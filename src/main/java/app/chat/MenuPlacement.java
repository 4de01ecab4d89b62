/*
 * Value describing where a plus menu opens: whether it covers its anchor, a vertical offset in dp,
 * and whether it may run past the vertical bounds. Equality, hashing and text cover all three.
 */
package app.chat;

import app.core2.HashCombiner;

public final class MenuPlacement {
    public final boolean coverAnchor;
    public final float verticalOffset;
    public final boolean allowVerticalOverflow;

    /**
     * The offset comes first here even though it is the second field, so callers must pass the
     * arguments in this order.
     */
    public MenuPlacement(float verticalOffset, boolean coverAnchor, boolean allowVerticalOverflow) {
        this.coverAnchor = coverAnchor;
        this.verticalOffset = verticalOffset;
        this.allowVerticalOverflow = allowVerticalOverflow;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MenuPlacement) {
                MenuPlacement other = (MenuPlacement) o;
                // The offset is compared through equals rather than ==, so equality follows that
                // helper's float rule.
                if (coverAnchor == other.coverAnchor && (Float.compare(verticalOffset, other.verticalOffset) == 0) && allowVerticalOverflow == other.allowVerticalOverflow) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines coverAnchor, the offset and allowVerticalOverflow with multiplier 31, using the
        // same three fields that equals checks.
        int hash = (Boolean.hashCode(this.coverAnchor) * 31 + Float.hashCode(verticalOffset)) * 31;
        return Boolean.hashCode(allowVerticalOverflow) + hash;
    }

    @Override
    public final String toString() {
        // NaN marks an unspecified offset and prints as Dp.Unspecified; any other value prints
        // with a .dp suffix, for example 8.0.dp.
        String offsetText = (Float.isNaN(verticalOffset) ? "Dp.Unspecified" : verticalOffset + ".dp");
        return new StringBuilder("ComposerPlusMenuPlacement(coverAnchor=").append(coverAnchor).append(", verticalOffset=").append(offsetText).append(", allowVerticalOverflow=").append(allowVerticalOverflow).append(")").toString();
    }
}
