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
    /** Per-turn chunk counters of the turn partition: rows with text, message rows, merged tool rows,
     * markdown blocks and their length, raw bodies and their length, tool uses. */
    public int chunkCountA;
    public int chunkCountB;
    public int chunkCountC;
    public int chunkCountD;
    public int chunkCountE;
    public int chunkCountF;
    public int chunkCountG;
    public int chunkCountH;

    /** Starts a new turn: every counter back to zero. */
    public final void reset() {
        primaryCount = primaryNonEmptyCount = primaryTotalLength = primaryMaxLength = 0;
        secondaryCount = secondaryNonEmptyCount = secondaryTotalLength = secondaryMaxLength = 0;
        messageCount = nonEmptyCount = totalLength = maxLength = 0;
        chunkCountA = chunkCountB = chunkCountC = chunkCountD = 0;
        chunkCountE = chunkCountF = chunkCountG = chunkCountH = 0;
    }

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
