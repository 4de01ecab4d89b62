/*
 * Value pair of start and end offsets into markdown source, compared and hashed by both ints.
 */
package app.chat;

import app.bridge.StringFormatter;

public final class MarkdownSourceRange {
    public final int end;
    public final int start;

    public MarkdownSourceRange(int i, int i2) {
        this.start = i;
        this.end = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MarkdownSourceRange)) {
            return false;
        }
        MarkdownSourceRange markdownSourceRange = (MarkdownSourceRange) obj;
        return this.start == markdownSourceRange.start && this.end == markdownSourceRange.end;
    }

    @Override
    public final int hashCode() {
        // The hash is start * 31 + end, because Integer.hashCode returns the int itself. For
        // example, (2, 5) gives 67.
        return Integer.hashCode(this.end) + (Integer.hashCode(this.start) * 31);
    }

    @Override
    public final String toString() {
        // Passes both ints and the three surrounding text pieces to StringFormatter.format.
        return StringFormatter.format(this.start, this.end, "MarkdownSourceRange(start=", ", end=", ")");
    }
}
