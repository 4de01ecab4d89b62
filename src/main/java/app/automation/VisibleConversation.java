/*
 * Pairs a conversation thread with the date label shown for it. Equality and hashing use both
 * values. The hash and text form also include a failure flag that is always false.
 */
package app.automation;

import app.bridge.StringFormatter;
import app.model.ConversationThread;

public final class VisibleConversation {
    public final ConversationThread thread;
    public final String dateLabel;

    public VisibleConversation(ConversationThread thread, String dateLabel) {
        this.thread = thread;
        this.dateLabel = dateLabel;
    }

    public final ConversationThread getThread() {
        return this.thread;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof VisibleConversation) {
            VisibleConversation other2 = (VisibleConversation) other;
            // This object's thread and dateLabel must be non-null, or equals throws
            // NullPointerException; a null in the other object just compares unequal.
            return thread.equals(other2.thread) && dateLabel.equals(other2.dateLabel);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = 31 * thread.hashCode();
        // Boolean.hashCode(false) is always 1237, so this adds the same offset to every instance
        // and does not tell instances apart.
        return Boolean.hashCode(false) + StringFormatter.hashWithLabel(result, 31, dateLabel);
    }

    @Override
    public final String toString() {
        // failed is printed as a literal false, so it never changes between instances.
        return "AutomationVisibleConversation(thread=" + thread + ", dateLabel=" + dateLabel + ", failed=" + false + ")";
    }
}
