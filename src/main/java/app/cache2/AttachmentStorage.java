package app.cache2;

import java.io.File;

/**
 * Holds the attachment root directory shared by the attachment actions.
 */
public final class AttachmentStorage {
    public final File root;

    public AttachmentStorage(File file) {
        this.root = file;
    }
}
