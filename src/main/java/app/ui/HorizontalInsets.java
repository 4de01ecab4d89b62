/*
 * Immutable pair of left and right integer insets with value-based equality: two instances are
 * equal exactly when both fields match, and hashCode agrees with that.
 */
package app.ui;

import app.bridge.StringFormatter;

public final class HorizontalInsets {
    public final int left;
    public final int right;

    public HorizontalInsets(int left, int right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HorizontalInsets)) return false;
        HorizontalInsets that = (HorizontalInsets) other;
        if (this.left != that.left) return false;
        return this.right == that.right;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int itself, so left=2, right=3 gives 2*31+3 = 65; the
        // multiplication may overflow and wrap, which is harmless for hashing.
        int result = Integer.hashCode(left);
        result = result * 31 + Integer.hashCode(right);
        return result;
    }

    @Override
    public String toString() {
        return StringFormatter.format(left, right, "HorizontalInsets(left=", ", right=", ")");
    }
}
