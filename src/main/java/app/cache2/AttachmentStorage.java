package app.cache2;

import java.io.File;
import kotlin.io.FilesKt;
import kotlin.sequences.SequencesKt;

/**
 * Holds the attachment root directory shared by the attachment actions.
 */
public final class AttachmentStorage {
    public final File root;

    public AttachmentStorage(File file) {
        this.root = file;
    }

    /** Bytes of every uploaded attachment kept under the root. */
    public long totalSizeBytes() {
        return SequencesKt.toList(FilesKt.walkTopDown(root)).stream().filter(File::isFile).mapToLong(File::length).sum();
    }

    /** The text of the uploaded attachment {@code id} under the root. */
    public String readText(String id) {
        return FilesKt.readText(new File(root, id), kotlin.text.Charsets.UTF_8);
    }

    /** Deletes every uploaded attachment; the root stays. */
    public void removeAll() {
        File[] children = root.listFiles();
        if (children == null) return;
        for (File child : children) FilesKt.deleteRecursively(child);
    }
}
