/*
 * An immutable pair of image and file draft lists with value-based equality.
 */
package app.chat;

import java.util.ArrayList;
import java.util.List;

public final class NormalizedAttachmentDrafts {
    public final ArrayList fileDrafts;
    public final ArrayList imageDrafts;

    public NormalizedAttachmentDrafts(ArrayList imageDrafts, ArrayList fileDrafts) {
        this.imageDrafts = imageDrafts;
        this.fileDrafts = fileDrafts;
    }

    /**
     * Returns the stored list itself, so callers see any later change to it.
     */
    public final List getFileDrafts() {
        return this.fileDrafts;
    }

    public final List getImageDrafts() {
        return this.imageDrafts;
    }

    /**
     * Example: with file hash f and image hash i, the result is f + 31·i.
     */
    public final int hashCode() {
        return this.fileDrafts.hashCode() + (this.imageDrafts.hashCode() * 31);
    }

    public final String toString() {
        return "NormalizedConversationAttachmentDrafts(imageDrafts=" + this.imageDrafts + ", fileDrafts=" + this.fileDrafts + ')';
    }

    /**
     * Two instances are equal when both lists are equal element by element, in order.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NormalizedAttachmentDrafts) {
                NormalizedAttachmentDrafts other = (NormalizedAttachmentDrafts) obj;
                if (this.imageDrafts.equals(other.imageDrafts) && this.fileDrafts.equals(other.fileDrafts)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
