/*
 * Immutable left, top, right and bottom ints with value equality. hashCode folds the same four
 * fields that equals compares, in the same order, so equal instances hash alike.
 */
package app.ui;

import app.core2.HashCombiner;

public final class InitialPadding {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InitialPadding(int left2, int top2, int right2, int bottom2) {
        this.left = left2;
        this.top = top2;
        this.right = right2;
        this.bottom = bottom2;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InitialPadding)) {
            return false;
        }
        InitialPadding initialPadding = (InitialPadding) other;
        if (this.left != initialPadding.left) {
            return false;
        }
        if (this.top != initialPadding.top) {
            return false;
        }
        if (this.right != initialPadding.right) {
            return false;
        }
        return this.bottom == initialPadding.bottom;
    }

    @Override
    public int hashCode() {
        // Starts from left × 31 and chains top and right through HashCombiner.combine with
        // multiplier 31, then adds bottom's hash.
        int hash = Integer.hashCode(this.left) * 31;
        int withTop = HashCombiner.combine(this.top, hash, 31);
        int withRight = HashCombiner.combine(this.right, withTop, 31);
        return Integer.hashCode(this.bottom) + withRight;
    }

    @Override
    public String toString() {
        // Produces text of the form InitialPadding(left=…, top=…, right=…, bottom=…).
        StringBuilder sb = new StringBuilder("InitialPadding(left=").append(this.left).append(", top=").append(this.top).append(", right=");
        sb.append(this.right);
        sb.append(", bottom=");
        sb.append(this.bottom);
        sb.append(")");
        return sb.toString();
    }
}
