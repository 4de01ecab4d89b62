package app.cytalio

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.alnevio.mobile.features.qbot.QbotAttachment
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotSummary
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

// What the qbot attachment previews read beside the item model: where an attachment's file lives,
// what an image tap opens, and the signed-in account's artifact repository.

/** Where an attachment's file can be fetched: an uploaded file's id, an artifact's id or resource ref, or a link. */
data class QbotArtifactRef(
    val fileId: String?,
    val artifactId: String?,
    val resourceRef: String?,
    val url: String?,
) {
    /** Files the service keeps (by id or ref) open in the full-image viewer; a bare link does not. */
    val isPreviewable: Boolean get() = fileId != null || artifactId != null || resourceRef != null
}

/** The file an attachment's metadata names, or null when it names none. */
fun ArtifactMapper.artifactSource(metadata: Map<String, String>): QbotArtifactRef? {
    fun value(key: String) = metadata[key]?.takeIf { it.isNotBlank() }
    val ref = QbotArtifactRef(value("file_id"), value("artifact_id"), value("resource_ref"), value("url"))
    return if (ref.fileId == null && ref.artifactId == null && ref.resourceRef == null && ref.url == null) null else ref
}

/** What an image tap opens: a stored file ([source]) or a local one ([localUri]), with its title, size and extension. */
data class ImageTarget(
    val source: QbotArtifactRef?,
    val title: String,
    val size: Long?,
    val localUri: String?,
    val extension: String?,
)

/** The signed-in account's artifact repository, and whether it is ready to fetch. */
class QbotAttachmentAccount(val repository: QbotArtifactRepository, val isReady: Boolean)

val LocalAccount: ProvidableCompositionLocal<QbotAttachmentAccount?> = staticCompositionLocalOf { null }

/** The metadata of an item's attachment at [index]. */
fun artifactMetadata(item: QbotItem, index: Int): Map<String, String> = QbotItemUtils.metadataFor(item, index)

/** An item's attachment metadata by position, as the attachment cache lookup (CachedAttachmentLoader) finds it. */
object AttachmentLookup {
    fun find(item: QbotItem, index: Int): Map<String, String> = artifactMetadata(item, index)
}

/** An item loaded from history carries no local image of its own (those are kept only for items sent here). */
val QbotItem.isHistory: Boolean get() = localImageUris.isEmpty()

/** An item's content, under the name the attachment previews read it by. */
val QbotItem.payload: QbotSummary get() = summary

/** A summary's attachments, as the previews name them. */
val QbotSummary.artifacts: List<QbotAttachment> get() = attachments

/** The links of the stored artifact an item's attachment names: its download link, when the service gives one. */
suspend fun QbotArtifactRepository.artifactImageUrls(item: QbotItem, index: Int): List<String> {
    val id = artifactMetadata(item, index)["artifact_id"]?.takeIf { it.isNotBlank() } ?: return emptyList()
    return runCatching { listOfNotNull(getArtifact(id).url) }.getOrElse { if (it is CancellationException) throw it; emptyList() }
}

/** An attachment's type and size as one line ("PNG · 1.2 MB"); blank parts are left out. */
fun formatAttachmentSubtitle(mediaType: String, sizeBytes: Long?): String {
    val type = mediaType.substringBefore(';').substringAfterLast('/').trim().uppercase(Locale.ROOT)
    val size = sizeBytes?.takeIf { it >= 0 }?.let { bytes ->
        when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0)
            else -> String.format(Locale.ROOT, "%.1f MB", bytes / (1024.0 * 1024.0))
        }
    }
    return listOfNotNull(type.takeIf { it.isNotBlank() }, size).joinToString(" · ")
}

/** An attachment's source fields (file id, artifact id, ...). */
val QbotAttachment.metadata: Map<String, String> get() = source

/** The stored file of an artifact item, or null for other items and artifacts that name no file. */
object QbotItemArtifacts {
    fun artifactOf(item: QbotItem): QbotArtifactRef? =
        if (item.kind == "artifact") ArtifactMapper.artifactSource(artifactMetadata(item, 0)) else null
}
