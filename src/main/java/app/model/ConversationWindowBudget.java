package app.model;

/**
 * Bundle of caps used by the conversation window.
 *
 * - countCap — desired retained message count.
 * - hardCap — absolute ceiling on retained message count.
 * - byteBudget — soft byte ceiling on retained rows.
 * - minKeepFloor — minimum rows the window never drops below.
 * - fillTargetHeightDp — auto-load floor for the scroll trigger.
 * - vmByteBudget — byte budget for the VM stream tier.
 */
public final class ConversationWindowBudget {
    /**
     * Default budget keeps 400 rows, allows up to 800, and caps both byte tiers at 4194304 bytes,
     * which is 4 MiB.
     */
    public static final ConversationWindowBudget DEFAULT =
            new ConversationWindowBudget(400, 800, 4194304L, 100, 800, 4194304L);

    public final int countCap;
    public final int hardCap;
    public final long byteBudget;
    public final int minKeepFloor;
    public final int fillTargetHeightDp;
    public final long vmByteBudget;

    public ConversationWindowBudget(int countCap, int hardCap, long byteBudget, int minKeepFloor,
            int fillTargetHeightDp, long vmByteBudget) {
        this.countCap = countCap;
        this.hardCap = hardCap;
        this.byteBudget = byteBudget;
        this.minKeepFloor = minKeepFloor;
        this.fillTargetHeightDp = fillTargetHeightDp;
        this.vmByteBudget = vmByteBudget;
        // Fields are assigned before validation, but a failed check throws, so no half-valid
        // instance escapes.
        if (hardCap < countCap) {
            String message = "hardCap(" + hardCap + ") < countCap(" + countCap + ")";
            throw new IllegalArgumentException(message.toString());
        }
        // The floor must be at least 1 and no more than hardCap; with hardCap 800, a floor of 0 or
        // 801 is rejected.
        if (1 > minKeepFloor || minKeepFloor > hardCap) {
            String message = "minKeepFloor(" + minKeepFloor + ") out of (0, hardCap]";
            throw new IllegalArgumentException(message.toString());
        }
        // Zero or negative fill targets are rejected; the byte budgets are never checked, so zero
        // or negative values pass.
        if (fillTargetHeightDp <= 0) {
            throw new IllegalArgumentException("fillTargetHeightDp must be positive");
        }
    }

    /**
     * Copies the budget. Bits 4, 8 and 16 of the mask keep the original byte budget,
     * min-keep floor and fill target; otherwise the given values are used and the
     * min-keep floor becomes 1.
     */
    public static ConversationWindowBudget copy(ConversationWindowBudget budget, long byteBudget,
            int fillTargetHeightDp, int mask) {
        // countCap, hardCap and vmByteBudget always come from the source budget; the mask cannot
        // replace them.
        int countCap = budget.countCap;
        int hardCap = budget.hardCap;
        long newByteBudget = (mask & 4) != 0 ? budget.byteBudget : byteBudget;
        // Without bit 8 the floor is forced to 1, the smallest value the constructor accepts,
        // whatever the source floor was.
        int minKeepFloor = (mask & 8) != 0 ? budget.minKeepFloor : 1;
        int newFillTargetHeightDp = (mask & 0x10) != 0 ? budget.fillTargetHeightDp : fillTargetHeightDp;
        long vmByteBudget = budget.vmByteBudget;
        // The copy re-runs constructor validation, so a non-positive fill target without bit 16
        // throws here.
        return new ConversationWindowBudget(countCap, hardCap, newByteBudget, minKeepFloor,
                newFillTargetHeightDp, vmByteBudget);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConversationWindowBudget)) return false;
        ConversationWindowBudget typedOther = (ConversationWindowBudget) other;
        if (this.countCap != typedOther.countCap) return false;
        if (this.hardCap != typedOther.hardCap) return false;
        if (this.byteBudget != typedOther.byteBudget) return false;
        if (this.minKeepFloor != typedOther.minKeepFloor) return false;
        if (this.fillTargetHeightDp != typedOther.fillTargetHeightDp) return false;
        return this.vmByteBudget == typedOther.vmByteBudget;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = result * 31 + Integer.hashCode(this.countCap);
        result = result * 31 + Integer.hashCode(this.hardCap);
        result = result * 31 + Long.hashCode(this.byteBudget);
        result = result * 31 + Integer.hashCode(this.minKeepFloor);
        result = result * 31 + Integer.hashCode(this.fillTargetHeightDp);
        result = result * 31 + Long.hashCode(this.vmByteBudget);
        return result;
    }

    @Override
    public String toString() {
        return "ConversationWindowBudget(countCap=" + countCap + ", hardCap=" + hardCap + ", byteBudget="
                + byteBudget + ", minKeepFloor=" + minKeepFloor + ", fillTargetHeightDp=" + fillTargetHeightDp
                + ", vmByteBudget=" + vmByteBudget + ")";
    }
}
