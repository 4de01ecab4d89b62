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

    /**
     * Keeps a local copy of the submitted task's files (sent as {@code uploadedFiles}) under {@code ownerKey}:
     * each file draft of the snapshot is copied from its uri under its id.
     */
    public void upload(String ownerKey, android.content.Context context, app.chat.NewTaskSubmissionSnapshot snapshot,
                       java.util.List<?> uploadedFiles) throws java.io.IOException {
        File dir = new File(root, ownerKey);
        dir.mkdirs();
        for (Object item : snapshot.getFileDrafts()) {
            app.chat.ConversationFileDraft draft = (app.chat.ConversationFileDraft) item;
            try (java.io.InputStream in = context.getContentResolver().openInputStream(draft.getUri());
                 java.io.OutputStream out = new java.io.FileOutputStream(new File(dir, draft.getId()))) {
                if (in != null) in.transferTo(out);
            }
        }
    }

    /** Deletes every uploaded attachment; the root stays. */
    public void removeAll() {
        File[] children = root.listFiles();
        if (children == null) return;
        for (File child : children) FilesKt.deleteRecursively(child);
    }
}
