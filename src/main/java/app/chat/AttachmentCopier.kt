/*
 * Copies shared content URIs into app-owned cache files and sorts them into image drafts, file
 * drafts and a set of issues. AttachmentCopier walks each distinct URI: it checks the URI,
 * resolves its MIME type and enforces count limits, then copies the bytes on the IO dispatcher.
 * While copying, it puts the open stream into a shared reference so outside code can close it.
 * Each target file joins the caller's tempFiles list before it is written, and the catch blocks
 * delete it when that item fails. SignalBoundCopy pairs one copier with one CancellationSignal and
 * passes through an untyped stream reference.
 */
package app.chat
import app.log.AppLog

import android.net.Uri
import android.os.CancellationSignal
import app.model.ConversationFileUploadConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.runInterruptible
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext

internal class AttachmentCopier(
    private val uris: List<Uri>,
    private val owner: AttachmentImporter,
    private val mimeType: String?,
    private val cacheDir: File,
    private val tempFiles: ArrayList<File>
) {
    /**
     * Most per-item failures become issues rather than exceptions. Only cancellation and
     * non-Exception throwables escape the loop, and only after the partial target is deleted.
     */
    suspend operator fun invoke(
        signal: CancellationSignal,
        streamRef: AtomicReference<InputStream?>
    ): ShareAttachments {
        val imageItems = ArrayList<ConversationImageDraft>()
        val fileItems = ArrayList<ConversationFileDraft>()
        val issues = LinkedHashSet<AttachmentIssue>()
        // The same URI shared twice is copied only once.
        for (uri in uris.distinct()) {
            coroutineContext.ensureActive()
            var out: File? = null
            try {
                try {
                    require(uri.scheme == "content")
                    // Reject content served by this app itself; it is not copied.
                    val authority = uri.authority
                    if (authority != null) {
                        require(!authority.startsWith("${owner.context.packageName}."))
                    }
                    val metadata = queryAttachmentInfo(owner.context, uri, signal, true)
                    coroutineContext.ensureActive()
                    // A wildcard hint such as "image/*" does not name a concrete type.
                    val resolvedMime = metadata.mimeType
                        ?: mimeType?.takeIf { !it.contains('*') }
                    val draft = metadata.copy(mimeType = resolvedMime)
                    val isImage = draft.isImage()
                    // Limits are checked before any bytes are copied. With ten images already
                    // kept, an eleventh is skipped with IMAGE_LIMIT (the set keeps the issue
                    // once), while later non-image items can still be copied.
                    if (isImage && imageItems.size >= 10) {
                        issues.add(AttachmentIssue.IMAGE_LIMIT)
                        continue
                    }
                    if (!isImage && fileItems.size >= ConversationFileUploadConfig.DEFAULT.maxCount) {
                        issues.add(AttachmentIssue.FILE_LIMIT)
                        continue
                    }
                    val target = File(cacheDir, UUID.randomUUID().toString())
                    out = target
                    tempFiles.add(target)  // track before write
                    val descriptor = owner.context.contentResolver.openAssetFileDescriptor(uri, "r", signal)
                        ?: throw IOException("Cannot open shared attachment")
                    // The open stream is published to the caller's reference so it can be closed from outside.
                    val copiedBytes = descriptor.use { fd ->
                        val input = fd.createInputStream()
                        input.use { stream ->
                            streamRef.set(stream)
                            try {
                                coroutineContext.ensureActive()
                                // 20 MB cap for images; other files are copied without a cap here.
                                val maxBytes: Long? = if (isImage) 20L * 1024 * 1024 else null
                                val context = coroutineContext
                                // The lambda captures the coroutine context read above, so the
                                // copy loop can check cancellation from the IO thread.
                                val checkCancelled: (Long) -> Unit = { context.ensureActive() }
                                // runInterruptible turns cancellation into a thread interrupt,
                                // which can break a blocking read.
                                runInterruptible(Dispatchers.IO) {
                                    copyStreamToFile(stream, target, maxBytes, checkCancelled)
                                }
                            } finally {
                                // The reference is cleared only if it still holds this stream, so
                                // a value stored by someone else is left in place.
                                streamRef.compareAndSet(stream, null)
                            }
                        }
                    }
                    // A cancellation that arrives right after the copy keeps this item from being
                    // added.
                    coroutineContext.ensureActive()
                    if (isImage) {
                        // Image drafts keep only the copied file, not the resolved metadata. File
                        // drafts keep the metadata but replace the size with the number of bytes
                        // actually copied.
                        imageItems.add(
                            ConversationImageDraft(
                                Uri.fromFile(target),
                                PickerSource.DocumentPicker,
                                appOwnedFilePath = target.absolutePath
                            )
                        )
                    } else {
                        fileItems.add(
                            draft.copy(
                                uri = Uri.fromFile(target),
                                sizeBytes = copiedBytes,
                                appOwnedFilePath = target.absolutePath
                            )
                        )
                    }
                } catch (e: CancellationException) {
                    // Rethrown so cancellation is not counted as READ_FAILED; the outer catch
                    // still deletes the target.
                    throw e
                } catch (_: SharePayloadTooLarge) {
                    // The item is dropped with IMAGE_TOO_LARGE and its partial file removed; the
                    // loop continues.
                    issues.add(AttachmentIssue.IMAGE_TOO_LARGE)
                    out?.delete()
                } catch (e: Exception) {
                    // If the scope was cancelled, this throws CancellationException, so no issue
                    // is recorded.
                    coroutineContext.ensureActive()
                    issues.add(AttachmentIssue.READ_FAILED)
                    AppLog.info("system_share event=item_failed error_type=" + e.javaClass.simpleName)
                    out?.delete()
                }
            } catch (t: Throwable) {
                // Reached by rethrown cancellation or an Error; the target is removed before
                // propagating.
                out?.delete()
                throw t
            }
        }
        return ShareAttachments(imageItems, fileItems, issues, "")
    }

    // The copy bound to one cancellation signal, as SignalAwareQuery runs it
    /** This copy bound to [signal]; [SignalBoundCopy.await] runs it with the caller's stream reference. */
    internal fun querySome(signal: CancellationSignal): SignalBoundCopy = SignalBoundCopy(this, signal)
}

/** One copy run of [copier] under [signal]; the watcher clears [await]'s reference when the caller is cancelled. */
internal class SignalBoundCopy(private val copier: AttachmentCopier, private val signal: CancellationSignal) {
    /**
     * The caller's reference is typed Any?, but the copier only stores InputStream values into it.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun await(streamRef: AtomicReference<Any?>): ShareAttachments =
        copier(signal, streamRef as AtomicReference<InputStream?>)
}
