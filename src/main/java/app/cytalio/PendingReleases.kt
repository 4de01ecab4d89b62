package app.cytalio

import app.chat.ui.CachedFile
import com.alnevio.mobile.core.ui.ConversationAttachmentSelection
import com.alnevio.mobile.features.qbot.QbotAttachment
import com.alnevio.mobile.features.qbot.QbotFile
import androidx.core.net.toUri

/** One sent image's local copy, kept so its message can show it: the selection, its prepared file, the uploaded file. */
data class CachedSelection(
    val selection: ConversationAttachmentSelection,
    val thumbnail: CachedFile?,
    val file: QbotFile,
    val ownedPath: String? = null,
)

/**
 * The local image previews of sent messages, keyed by the attachment's selection id in the order
 * they were added (the oldest first). A file that a preview still shows is not released when its
 * attachment leaves the composer; it goes with the preview.
 */
class PendingReleases(
    private val isAttached: (String) -> Boolean,
    internal val release: (ConversationAttachmentSelection, CachedFile?) -> Unit,
) {
    val previews = LinkedHashMap<String, CachedSelection>()

    /** The selection id whose preview owns each uploaded file id. */
    val ownedPaths = mutableMapOf<String, String>()

    private val deferred = mutableSetOf<String>()

    fun contains(id: String): Boolean = id in previews || id in deferred

    fun hasPreview(key: String): Boolean = previews.containsKey(key)

    /** A preview whose attachment is still in the composer: the composer releases its file. */
    fun isInUse(key: String): Boolean = isAttached(key)

    /** True when a preview still shows the attachment's file, which is then released with it. */
    fun deferRelease(id: String): Boolean {
        if (id !in previews) return false
        deferred += id
        return true
    }

    /**
     * The local URIs each message image position can show before the server's thumbnail arrives:
     * the prepared copy's file first, then the picked URI. With [matchFiles], a position whose
     * attachment names another uploaded file than the preview's gets none.
     */
    fun resolveLocalUris(
        imageKeys: Map<Int, String?>,
        attachments: List<QbotAttachment>,
        matchFiles: Boolean,
    ): Map<Int, List<String>> = buildMap {
        imageKeys.forEach { (index, key) ->
            val preview = key?.let(previews::get) ?: return@forEach
            val fileId = attachments.getOrNull(index)?.source?.get("file_id")
            if (matchFiles && fileId != null && fileId != preview.file.id) return@forEach
            put(index, listOfNotNull(preview.thumbnail?.file?.toUri()?.toString(), preview.selection.uri.toString()))
        }
    }

    /** Drops every preview, releasing the files whose attachments are no longer in the composer. */
    fun releaseAll() {
        previews.values.forEach { preview ->
            if (!isAttached(preview.selection.id)) release(preview.selection, preview.thumbnail)
        }
        previews.clear()
        ownedPaths.clear()
        deferred.clear()
    }
}

/** Receives the bot's items the composer's watch sees, for the conversation that owns the composer. */
typealias CardActionRef = (List<com.alnevio.mobile.features.qbot.QbotItem>) -> Unit
