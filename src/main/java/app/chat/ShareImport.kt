package app.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CancellationSignal
import android.provider.OpenableColumns
import androidx.core.content.IntentCompat
import app.diagnostics.AppLogger
import app.model.ConversationFileUploadConfig
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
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
     * Copies the share's URIs through the first commit's [AttachmentCopier] into this request's folder; the issues
     * found while reading the intent come first.
     */
    private suspend fun copyAll(share: AttachmentsState, mimeType: String?, requestId: String): ShareAttachments {
        val folder = File(context.cacheDir, "system-share/$requestId").apply { mkdirs() }
        val copied = AttachmentCopier(share.uris.filterIsInstance<Uri>(), this, mimeType, folder, ArrayList())
            .invoke(CancellationSignal(), AtomicReference())
        val issues = LinkedHashSet<Any?>(share.issues.filterIsInstance<AttachmentIssue>()).apply { addAll(copied.issues) }
        return ShareAttachments(copied.images, copied.files, issues, "")
    }
}
