package app.model

import java.nio.ByteBuffer
import java.security.MessageDigest

data class DeliveredArtifactFile(
    val path: String,
    val source: EventSource = EventSource.TOOL_INPUT,
    val fileID: String? = null,
    val provider: String? = null,
    val toolUseID: String? = null,
    val width: Long? = null,
    val height: Long? = null,
    val deliveredName: String? = null,
    val displayPathRaw: String? = null,
    val relativePath: String? = null,
    val kindRaw: String? = null,
    val mtime: Long? = null,
    val additions: Int? = null,
    val deletions: Int? = null,
    val isNew: Boolean? = null,
    val sizeBytes: Long? = null,
    val mimeType: String? = null,
    val groupKey: String? = null,
    val groupName: String? = null,
    val updatedAtEpochMs: Long? = null,
    val deliveryID: String? = null,
) {
    /**
     * Zero or negative mtime is treated as unknown.
     */
    val positiveMtime: Long? get() = this.mtime?.takeIf { it > 0 }

    val fileName: String get() {
        // An explicit delivered name wins once whitespace and wrapping quotes are removed; a blank
        // name counts as absent.
        val norm = (this.deliveredName?.trim() ?: "").trim('"', '\'').trim()
        val nonEmpty = norm.ifEmpty { null }
        if (nonEmpty != null) return nonEmpty
        // Fall back to the last segment of the path, quotes stripped and separators normalized.
        val unquoted = path.trim().trim('"', '\'')
        // Backslashes become slashes so Windows-style paths split the same way.
        val slashed = unquoted.replace("\\", "/")
        // Trailing slashes are dropped so "dir/" yields "dir" rather than an empty segment.
        val stripped = slashed.trimEnd('/')
        val fn = stripped.split("/").lastOrNull()
        val validFn = fn?.ifEmpty { null }
        // When no segment is usable, the normalized path itself is returned, which may be empty.
        return validFn ?: stripped
    }

    val rmFileId: String? get() = this.fileID.takeIf { this.provider == "rm" }

    /** The id the artifact service knows the file by: its "rm" file id. */
    fun artifactId(): String? = rmFileId

    /**
     * Files from provider "rm" with a file ID get a stable id from the first 8 bytes of the
     * SHA-256 of that ID, read big-endian; any other file falls back to a positive mtime or null.
     */
    val digestId: Long? get() {
        val rid = this.rmFileId
        if (rid != null) {
            val md = MessageDigest.getInstance("SHA-256")
            return ByteBuffer.wrap(md.digest(rid.toByteArray(Charsets.UTF_8))).getLong()
        }
        return this.positiveMtime
    }

    /** The delivery id under the name the voice panel's effect reads (SyncEventIDsEffect keys a file version by it). */
    val deliveryId: String? get() = deliveryID
}
