package app.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.IntentCompat
import app.diagnostics.AppLogger
import app.model.ConversationFileUploadConfig
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext

/** A share that was turned down for one [AttachmentIssue] (the built [Rejected]). */
typealias RejectedResult = Rejected

/** A share of content: URIs, with the issues already found while reading the intent. */
fun AcceptedShare(uris: List<Uri>, issues: Set<AttachmentIssue>): AttachmentsState =
    AttachmentsState(ArrayList(uris), issues)

/** The most text a share may carry. */
private const val MAX_SHARED_TEXT_CHARS = 65_536

/** The most images a share attaches, and the largest image it copies. */
private const val MAX_SHARED_IMAGES = 10
private const val MAX_SHARED_IMAGE_BYTES = 20L * 1024 * 1024

/** The URIs an ACTION_SEND or ACTION_SEND_MULTIPLE intent carries: EXTRA_STREAM first, then the clip items, each once. */
fun getSharedUris(intent: Intent): Set<Uri> {
    val uris = LinkedHashSet<Uri>()
    if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
        IntentCompat.getParcelableArrayListExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)?.let { uris.addAll(it.filterNotNull()) }
    } else {
        IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)?.let(uris::add)
    }
    val clip = intent.clipData
    for (i in 0 until (clip?.itemCount ?: 0)) clip!!.getItemAt(i).uri?.let(uris::add)
    return uris
}

/** Shared text: blank text is [AttachmentIssue.EMPTY], text over 65,536 chars [AttachmentIssue.TEXT_TOO_LONG]. */
fun validateText(text: CharSequence): Tagged = when {
    text.isBlank() -> RejectedResult(AttachmentIssue.EMPTY)
    text.length > MAX_SHARED_TEXT_CHARS -> RejectedResult(AttachmentIssue.TEXT_TOO_LONG)
    else -> TextContent(text.toString())
}

/**
 * Imports what a system share carries into composer drafts: each content: URI is copied into the
 * app's cache (one folder per request), images up to ten of at most 20 MB, files up to the upload
 * config's count; what is skipped or unreadable becomes an issue. Text and rejections carry over.
 */
class AttachmentImporter(internal val context: Context) {

    suspend fun importShare(content: Tagged, mimeType: String?, requestId: String): ShareAttachments? = when (content) {
        is TextContent -> ShareAttachments(emptyList(), emptyList(), emptySet<AttachmentIssue>(), content.value)
        is Rejected -> ShareAttachments(emptyList(), emptyList(), setOf(content.issue), "")
        is AttachmentsState -> withContext(Dispatchers.IO) { copyAll(content, mimeType, requestId) }
        else -> null
    }

    /**
     * The shared content: URIs [sources] copied into the cache under [ownerUserId]'s folder, as ShareImportJob (auth
     * part) imports a share of URIs; no media-type hint.
     */
    suspend fun importUris(sources: List<*>, ownerUserId: String): ShareAttachments =
        withContext(Dispatchers.IO) { copyAll(AttachmentsState(ArrayList(sources), emptySet<AttachmentIssue>()), null, ownerUserId) }

    private suspend fun copyAll(share: AttachmentsState, mimeType: String?, requestId: String): ShareAttachments {
        val images = ArrayList<ConversationImageDraft>()
        val files = ArrayList<ConversationFileDraft>()
        val issues = LinkedHashSet<AttachmentIssue>()
        share.issues.filterIsInstanceTo(issues)
        val folder = File(context.cacheDir, "system-share/$requestId")
        for (uri in share.uris.filterIsInstance<Uri>().distinct()) {
            coroutineContext.ensureActive()
            var target: File? = null
            try {
                // Content this app serves itself is not copied.
                require(uri.scheme == "content" && uri.authority?.startsWith("${context.packageName}.") != true)
                val resolver = context.contentResolver
                var name: String? = null
                var size: Long? = null
                resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0)
                        size = if (cursor.isNull(1)) null else cursor.getLong(1)
                    }
                }
                // A wildcard hint such as "image/*" names no concrete type.
                val type = resolver.getType(uri) ?: mimeType?.takeIf { !it.contains('*') }
                val probe = ConversationFileDraft(uri, name ?: uri.lastPathSegment ?: "attachment", type, size)
                val isImage = probe.isImage()
                if (isImage && images.size >= MAX_SHARED_IMAGES) {
                    issues.add(AttachmentIssue.IMAGE_LIMIT)
                    continue
                }
                if (!isImage && files.size >= ConversationFileUploadConfig.DEFAULT.maxCount) {
                    issues.add(AttachmentIssue.FILE_LIMIT)
                    continue
                }
                if (isImage && (size ?: 0L) > MAX_SHARED_IMAGE_BYTES) {
                    issues.add(AttachmentIssue.IMAGE_TOO_LARGE)
                    continue
                }
                folder.mkdirs()
                val copy = File(folder, UUID.randomUUID().toString())
                target = copy
                val copied = (resolver.openInputStream(uri) ?: throw IOException("Cannot open shared attachment")).use { input ->
                    copy.outputStream().use { output -> input.copyTo(output) }
                }
                if (isImage && copied > MAX_SHARED_IMAGE_BYTES) {
                    copy.delete()
                    issues.add(AttachmentIssue.IMAGE_TOO_LARGE)
                    continue
                }
                if (isImage) {
                    images.add(ConversationImageDraft(Uri.fromFile(copy), PickerSource.DocumentPicker, isAppOwnedTempFile = true, appOwnedFilePath = copy.absolutePath))
                } else {
                    files.add(probe.copy(uri = Uri.fromFile(copy), sizeBytes = copied, appOwnedFilePath = copy.absolutePath))
                }
            } catch (e: CancellationException) {
                target?.delete()
                throw e
            } catch (e: Exception) {
                target?.delete()
                issues.add(AttachmentIssue.READ_FAILED)
                AppLogger.info("Alnevio.App", "system_share event=item_failed request_id=$requestId error_type=${e.javaClass.simpleName}")
            }
        }
        return ShareAttachments(images, files, issues, "")
    }
}
