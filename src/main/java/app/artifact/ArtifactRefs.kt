// The attachment references the qbot attachment cache lookup (app.cytalio.CachedAttachmentLoader)
// reads; no file holds them. Written from its calls over an attachment's metadata (file_id, artifact_id).
package app.artifact

import com.alnevio.mobile.features.qbot.QbotItem

/** What an attachment points at: an uploaded file ([isFile]) or a stored artifact, by its [id]. */
data class AttachmentRef(val id: String, val isFile: Boolean)

object ArtifactRefs {
    /** The uploaded file (its file_id) or else the artifact (its artifact_id) that [metadata] names, or null. */
    fun toRef(metadata: Map<String, String>): AttachmentRef? {
        metadata["file_id"]?.takeIf { it.isNotBlank() }?.let { return AttachmentRef(it, true) }
        return metadata["artifact_id"]?.takeIf { it.isNotBlank() }?.let { AttachmentRef(it, false) }
    }

    /** The artifact an artifact item stands for (its source's artifact_id), or null for other items. */
    fun artifactId(item: QbotItem): String? =
        item.source["artifact_id"]?.takeIf { item.kind == "artifact" && it.isNotBlank() }
}
