/*
 * Reads a saved draft string from preferences and parses it with a Moshi adapter, rejecting
 * oversized or overfull drafts. It then clears every attachment path that is not a regular file
 * directly inside the given directory.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotSavedDraft
import java.io.File
import com.squareup.moshi.JsonAdapter

internal class QbotDraftLoader(
    private val draftService: DraftStore,
    private val enabled: String,
    private val filter: File
) {
    suspend operator fun invoke(): QbotSavedDraft {
        // A missing entry yields a default empty draft instead of an error.
        val rawData = draftService.preferences.get(enabled)
            ?: return QbotSavedDraft()
        // Strings over 8388608 characters (8 × 1024 × 1024) throw before parsing.
        require(rawData.length <= 8388608)
        val baseDraft = requireNotNull((draftService.lazyRegistry.value as JsonAdapter<*>).fromJson(rawData)) as QbotSavedDraft
        val attachments = baseDraft.attachments
        // Up to 15 attachments, 20 outgoing and 20 submissions are allowed; exceeding any throws
        // IllegalArgumentException.
        require(attachments.size <= 15 && baseDraft.outgoing.size <= 20 && baseDraft.submissions.size <= 20)
        // Keep a saved path only if it is an existing file directly inside the drafts directory
        val sanitizedAttachments = attachments.map { prepared ->
            val path = prepared.path
            // Canonical paths resolve ".." and symlinks, so dir/sub/../x.txt still counts as
            // directly inside dir.
            val file = path
                ?.let { File(it) }
                ?.takeIf { it.canonicalFile.parentFile == filter.canonicalFile && it.isFile }
            prepared.withPath(file?.path)
        }
        return baseDraft.withAttachments(sanitizedAttachments)
    }
}
