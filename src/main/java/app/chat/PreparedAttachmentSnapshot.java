/*
 * Value holder for two lists, images and files. Equality is delegated to the lists' own equals, so
 * two snapshots match only when both lists hold equal elements in the same order.
 */
package app.chat;

import java.util.ArrayList;

public final class PreparedAttachmentSnapshot {
    public final ArrayList images;
    public final ArrayList files;

    public PreparedAttachmentSnapshot(ArrayList images, ArrayList files) {
        this.images = images;
        this.files = files;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PreparedAttachmentSnapshot)) {
            return false;
        }
        PreparedAttachmentSnapshot preparedAttachmentSnapshot = (PreparedAttachmentSnapshot) obj;
        return this.images.equals(preparedAttachmentSnapshot.images) && this.files.equals(preparedAttachmentSnapshot.files);
    }

    @Override
    public final int hashCode() {
        // The 31-multiplier pattern covers images first and then files, the same two fields that
        // equals compares.
        return this.files.hashCode() + (this.images.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PreparedAttachmentSnapshot(images=" + this.images + ", files=" + this.files + ")";
    }
}
