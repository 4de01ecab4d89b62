/*
 * Holds an artifact's local file with name, source path, MIME type and optional version.
 */
package app.model

import java.io.File

data class ArtifactLocalFile(
    val localFile: File,
    val filename: String,
    val sourcePath: String,
    val mimeType: String,
    val version: ArtifactVersionToken?,
    val isStale: Boolean,
) {
    /**
     * Returns a stale copy; the receiver is unchanged.
     */
    fun markStale(): ArtifactLocalFile {
        return copy(isStale = true)
    }
}
