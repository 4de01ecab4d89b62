/*
 * Immutable holder for left, top, right and bottom integer insets, with value equality over all
 * four fields.
 */
package app.ui;

import app.core2.HashCombiner;

public final class PaddingInsets {
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    /**
     * Arguments come in the order left, top, right, bottom. For example, new PaddingInsets(1, 2,
     * 3, 4) prints as Padding(left=1, top=2, right=3, bottom=4).
     */
    public PaddingInsets(int i, int i2, int i3, int i4) {
        this.left = i;
        this.top = i2;
        this.right = i3;
        this.bottom = i4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaddingInsets)) {
            return false;
        }
        PaddingInsets paddingInsets = (PaddingInsets) obj;
        return this.left == paddingInsets.left && this.top == paddingInsets.top && this.right == paddingInsets.right && this.bottom == paddingInsets.bottom;
    }

    @Override
    public final int hashCode() {
        // Folds left, top and right in that order through HashCombiner and adds bottom last, so
        // equal insets hash equally.
        return Integer.hashCode(this.bottom) + HashCombiner.combine(this.right, HashCombiner.combine(this.top, Integer.hashCode(this.left) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return new StringBuilder("Padding(left=").append(this.left).append(", top=").append(this.top).append(", right=").append(this.right).append(", bottom=").append(this.bottom).append(")")
                .toString();
    }
}
