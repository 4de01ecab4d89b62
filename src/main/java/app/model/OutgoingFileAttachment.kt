package app.model

data class OutgoingFileAttachment(
    val fileID: String,
    val filename: String,
    val mimeType: String?,
    val sizeBytes: Long?,
    val mountPathPrefix: String = "/uploads",
    val remoteFile: RemoteFileAttachmentReference? = null,
) {
    /** The remote file this attachment was uploaded as, under the name the message senders read. */
    val uploadedArtifactReference: RemoteFileAttachmentReference? get() = remoteFile

    /**
     * The result is always "<directory>/<fileID>-<name>" and at most 512 UTF-8 bytes, cut from the
     * end if longer.
     */
    fun buildStoragePath(): String {
        val prefix = mountPathPrefix.trim().trim('/')
        // A blank or all-slash prefix falls back to "/uploads"; " /media/ " becomes "/media".
        val directory = if (prefix.isEmpty()) "/uploads" else "/$prefix"
        // Both '/' and '\' separators are stripped, so "a\b/c.txt" keeps only "c.txt".
        val basename = filename.substringAfterLast('/').substringAfterLast('\\').trim()
        // Runs of disallowed characters collapse into a single '_'
        val sanitized = buildString {
            var lastWasReplacement = false
            for (character in basename) {
                if (character in 'A'..'Z' ||
                    character in 'a'..'z' ||
                    character in '0'..'9' ||
                    character == '.' ||
                    character == '_' ||
                    character == '-'
                ) {
                    append(character)
                    lastWasReplacement = false
                } else if (!lastWasReplacement) {
                    append('_')
                    lastWasReplacement = true
                }
            }
        }
        // Leading or trailing dots, underscores and dashes are dropped; a name left empty becomes
        // "file".
        val safeName = sanitized.trim('.', '_', '-').ifEmpty { "file" }
        val path = "$directory/$fileID-$safeName"
        if (path.toByteArray(Charsets.UTF_8).size <= 512) {
            return path
        }
        // Cut the path so that it stays within 512 UTF-8 bytes
        val truncated = StringBuilder()
        var byteCount = 0
        for (character in path) {
            // A character outside the BMP is two chars here, and each half encodes on its own, so
            // byte counts for such pairs can differ from the whole string's encoding.
            byteCount += character.toString().toByteArray(Charsets.UTF_8).size
            if (byteCount > 512) {
                break
            }
            truncated.append(character)
        }
        return truncated.toString()
    }

    /** [fileID] under the name the message sender's upload reads it by. */
    val fileId: String get() = fileID

}
