/*
 * Bundle of a FootnoteDocument, its MarkdownSegmentation and a map of text blocks, compared and
 * hashed over all three. equals and hashCode call methods on every field without null checks, so
 * all three must be non-null.
 */
package app.chat;

import java.util.Map;

public final class PreparedConversationMarkdown {
    public final FootnoteDocument document;
    public final MarkdownSegmentation segmentation;
    public final Map textBlocks;

    public PreparedConversationMarkdown(FootnoteDocument footnoteDocument, MarkdownSegmentation markdownSegmentation, Map textBlocks) {
        this.document = footnoteDocument;
        this.segmentation = markdownSegmentation;
        this.textBlocks = textBlocks;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PreparedConversationMarkdown) {
            PreparedConversationMarkdown other = (PreparedConversationMarkdown) obj;
            if (this.document.equals(other.document) && this.segmentation.equals(other.segmentation) && this.textBlocks.equals(other.textBlocks)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // The hash is (document * 31 + segmentation) * 31 + textBlocks. For hashes 1, 2 and 3 this
        // is (31 + 2) * 31 + 3 = 1026.
        return this.textBlocks.hashCode() + ((this.segmentation.hashCode() + (this.document.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "PreparedConversationMarkdown(document=" + this.document + ", segmentation=" + this.segmentation + ", textBlocks=" + this.textBlocks + ")";
    }
}
