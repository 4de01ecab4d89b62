package app.chat

import android.content.Context
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class AttachmentLoader(
    private val context: Context,
) {
    var isLoading: Boolean = false

    private val mutex = Mutex()

    // ---- The suspend member AttachmentLoadContinuation re-enters ----

    /**
     * Copies [uris] into the attachments' cache directory (named by [folder], resolved under the lock so two loads do
     * not race on it) and returns the files; on any failure the files made so far are deleted, even when cancelled, and
     * the error is rethrown. Its decompiled body (AttachmentLoader_uncalled.kt) runs through load, cleanup and
     * cache-directory tasks that no file holds; this is that body with the tasks' plain work inlined. Guess: the
     * second argument (a String the piece calls contentResolver) names the cache folder.
     */
    suspend fun loadAttachments(uris: ArrayList<android.net.Uri>, folder: String): List<java.io.File> {
        val cacheDir: java.io.File = mutex.withLock {
            withContext(Dispatchers.IO) { java.io.File(context.cacheDir, folder).apply { mkdirs() } }
        }
        val createdFiles = ArrayList<java.io.File>()
        isLoading = true
        try {
            return withContext(Dispatchers.IO) {
                uris.mapIndexed { index, uri ->
                    val file = java.io.File(cacheDir, "${System.currentTimeMillis()}-$index-${uri.lastPathSegment?.substringAfterLast('/') ?: "file"}")
                    createdFiles.add(file)
                    context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                    file
                }
            }
        } catch (error: Throwable) {
            withContext(NonCancellable + Dispatchers.IO) { createdFiles.forEach { it.delete() } }
            throw error
        } finally {
            isLoading = false
        }
    }
}
