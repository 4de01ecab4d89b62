package app.chat;

import app.model.ToolUse;
import kotlin.text.StringsKt;

/**
 * Running counters. Only the message* and total/max fields are updated here; the primary and
 * secondary sets are never touched by this class.
 */
public final class TextStats {
    public int primaryCount;
    public int primaryNonEmptyCount;
    public int primaryTotalLength;
    public int primaryMaxLength;
    public int secondaryCount;
    public int secondaryNonEmptyCount;
    public int secondaryTotalLength;
    public int secondaryMaxLength;
    public int messageCount;
    public int nonEmptyCount;
    public int totalLength;
    public int maxLength;

    public final void recordMessage(ToolUse message) {
        this.messageCount++;
        java.lang.String text = message.getSummary();

        int length = 0;
        if (text != null) {
            java.lang.String stripped = StringsKt.trim((CharSequence) text).toString();
            if (stripped != null) {
                length = stripped.length();
            }
        }

        // A null or all-whitespace summary still counts as a message but adds nothing to the
        // length stats. For example, " hi " adds 2.
        if (length > 0) {
            this.nonEmptyCount++;
            this.totalLength += length;
            this.maxLength = Math.max(this.maxLength, length);
        }
    }
}
