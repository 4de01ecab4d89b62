/*
 * Immutable pair of int bounds, left and right, with equality on both values, a hash combining
 * them and a labelled text form.
 */
package app.ui;

import app.bridge.StringFormatter;

public final class HorizontalViewport {
    public final int left;
    public final int right;

    public HorizontalViewport(int left, int right) {
        this.left = left;
        this.right = right;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HorizontalViewport)) {
            return false;
        }
        HorizontalViewport horizontalViewport = (HorizontalViewport) other;
        if (this.left != horizontalViewport.left) {
            return false;
        }
        if (this.right == horizontalViewport.right) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so left 2 and right 5 hash to 2*31 + 5 = 67;
        // swapping the two values usually changes the hash.
        return Integer.hashCode(this.right) + (Integer.hashCode(this.left) * 31);
    }

    public final String toString() {
        return StringFormatter.formatPair(this.left, this.right, "HorizontalViewport(left=", ", right=", ")");
    }
}
