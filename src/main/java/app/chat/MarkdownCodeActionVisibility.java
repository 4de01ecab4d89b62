/*
 * Immutable pair of flags for showing the copy and code-reader actions, compared by value.
 */
package app.chat;

public final class MarkdownCodeActionVisibility {
    public final boolean showCopy;
    public final boolean showCodeReader;

    public MarkdownCodeActionVisibility(boolean showCopy, boolean showCodeReader) {
        this.showCopy = showCopy;
        this.showCodeReader = showCodeReader;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MarkdownCodeActionVisibility)) {
            return false;
        }
        MarkdownCodeActionVisibility markdownCodeActionVisibility = (MarkdownCodeActionVisibility) obj;
        return this.showCopy == markdownCodeActionVisibility.showCopy && this.showCodeReader == markdownCodeActionVisibility.showCodeReader;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash is 31 times the showCopy hash plus the showCodeReader hash, which gives the
        // four flag combinations four distinct hashes.
        return Boolean.hashCode(this.showCodeReader) + (Boolean.hashCode(this.showCopy) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Example output: MarkdownCodeActionVisibility(showCopy=true, showCodeReader=false).
        return "MarkdownCodeActionVisibility(showCopy=" + this.showCopy + ", showCodeReader=" + this.showCodeReader + ")";
    }
}
