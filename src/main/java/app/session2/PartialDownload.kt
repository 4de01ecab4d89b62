/*
 * Describes a downloaded artifact file with its MIME type and optional digest, plus flags for
 * invalidating the requested version and reusing a cached file.
 */
package app.session2

import java.io.File

data class PartialDownload(
    val file: File,
    val mimeType: String,
    val contentDigest: String?,
    val invalidatesRequestedVersion: Boolean = false,
    val artifactID: String? = null,
    val reusesCachedFile: Boolean = false,
) {
    /**
     * The class is printed as ArtifactPartialDownload, and every field is listed.
     */
    override fun toString(): String =
        buildString {
            append("ArtifactPartialDownload(file=")
            append(file)
            append(", mimeType=")
            append(mimeType)
            append(", contentDigest=")
            append(contentDigest).append(", invalidatesRequestedVersion=").append(invalidatesRequestedVersion).append(", artifactID=")
            append(artifactID)
            append(", reusesCachedFile=")
            append(reusesCachedFile)
            append(")")
        }
}
