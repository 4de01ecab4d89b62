/*
 * Copies a saved draft's attachment files into draftDir, saves the draft as JSON under draftId,
 * then deletes the files in draftDir that the saved draft no longer points to. persist must run in
 * a coroutine, because the copy loop checks for cancellation.
 */
package app.cytalio

import app.sellerel.AgentUiUtils
import com.alnevio.mobile.features.qbot.QbotSavedDraft
import java.io.File
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

class QbotDraftPersister(
    private val draft: QbotSavedDraft,
    private val store: DraftStore,
    private val draftId: String,
    private val draftDir: File,
) {
    suspend fun persist() {
        // An attachment without a path passes through unchanged. A path that isn't a regular file
        // is cleared. Any other path is replaced by the path of the copy inside draftDir.
        val copiedAttachments = draft.attachments.map { attachment ->
            val sourcePath = attachment.path ?: return@map attachment
            val source = File(sourcePath)
            if (!source.isFile) { attachment.withPath(null) } else {
                check(draftDir.mkdirs() || draftDir.isDirectory)
                val safeName = AgentUiUtils.sanitizePath("attachment", attachment.id)
                val fileName = safeName.substringAfterLast(':', safeName)
                val target = File(draftDir, fileName)
                // An existing target is reused without copying. A source that is already the
                // target is never copied onto itself.
                if (source.canonicalFile != target.canonicalFile && !target.exists()) {
                    // Copy into a ".part" file first and only rename it once the data is synced.
                    val temporary = File(draftDir, "$fileName.part")
                    try {
                        source.inputStream().use { input ->
                            temporary.outputStream().use { output ->
                                val buffer = ByteArray(65536)
                                // ensureActive runs before every 64 KiB read, so cancellation
                                // throws here and the finally block removes the partial file.
                                while (true) { currentCoroutineContext().ensureActive(); val read = input.read(buffer); if (read < 0) break; output.write(buffer, 0, read) }
                                output.fd.sync()
                            }
                        }
                        check(temporary.renameTo(target))
                    } finally { temporary.delete() }
                }
                attachment.withPath(target.path)
            }
        }
        val current = draft.withAttachments(copiedAttachments)
        val encoded = store.lazyRegistry.value.toJson(current)
        // The limit is 8 × 1024 × 1024 JSON characters, and it is checked before anything is
        // written.
        require(encoded.length <= 8388608) { "Draft storage budget exceeded" }
        if (current.isBlank()) store.preferences.removeCommit(draftId)
        else store.preferences.putCommit(draftId, encoded)

        // The store is committed before this cleanup, so a file is deleted only once the saved
        // draft no longer refers to it.
        val retainedPaths = current.attachments.mapNotNull { it.path }.toSet()
        draftDir.listFiles()?.filter { it.path !in retainedPaths }?.forEach { file ->
            check(file.delete())
        }
        if (current.isBlank() && draftDir.exists()) draftDir.delete()
    }
}
