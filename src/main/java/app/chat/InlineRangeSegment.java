/*
 * A value naming the character range from start up to, but not including, endExclusive on one
 * line. It is compared and hashed by all three fields.
 */
package app.chat;

import app.bridge.StringFormatter;
import app.startup2.TextUtils2;

public final class InlineRangeSegment {
    public final int lineIndex;
    public final int start;
    public final int endExclusive;

    public InlineRangeSegment(int lineIndex, int start, int endExclusive) {
        this.lineIndex = lineIndex;
        this.start = start;
        this.endExclusive = endExclusive;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InlineRangeSegment)) {
            return false;
        }

        InlineRangeSegment typed = (InlineRangeSegment) other;
        return this.lineIndex == typed.lineIndex && this.start == typed.start && this.endExclusive == typed.endExclusive;
    }

    @Override
    public int hashCode() {
        int base = Integer.hashCode(this.lineIndex) * 31;
        int startHash = Integer.hashCode(this.start);
        // Folds the fields as (lineIndex*31 + start)*31 + endExclusive. For (1, 2, 5) that is
        // 33*31 + 5 = 1028.
        return Integer.hashCode(this.endExclusive) + (base + startHash) * 31;
    }

    @Override
    public String toString() {
        // Builds the text from the label pieces and the three values through the two formatting
        // helpers.
        return StringFormatter.appendAndFinish(this.endExclusive, ")", TextUtils2.INSTANCE.buildNumbered(this.lineIndex, this.start, "InlineRangeLineSegment(lineIndex=", ", start=", ", endExclusive="));
    }
}
