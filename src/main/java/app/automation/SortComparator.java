/*
 * Comparator with two modes. Kind 0 orders AutomationTaskConversationGroup items by their visible
 * sort time, and any other kind orders ConversationThread items by creation time.
 */
package app.automation;

import app.model.ConversationThread;
import app.session2.CommonUtils;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0:
                // Passing b before a reverses compareNullable's order. Both elements must have the
                // type for this kind, or the cast throws.
                return CommonUtils.compareNullable(((AutomationTaskConversationGroup) b).getVisible().getSortTime(), ((AutomationTaskConversationGroup) a).getVisible().getSortTime());
            default:
                return CommonUtils.compareNullable(((ConversationThread) b).getCreatedAt(), ((ConversationThread) a).getCreatedAt());
        }
    }
}
