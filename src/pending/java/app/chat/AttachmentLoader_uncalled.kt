// AttachmentLoader.loadAttachments (app/chat/AttachmentLoader.kt), which no file calls (only its own decompiled
// state, AttachmentLoadContinuation, resumes it; no file constructs an AttachmentLoader), and whose load, cleanup and
// cache-directory steps no file holds; moved here line for line, out of the build.
package app.chat

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

internal class AttachmentLoaderUncalled {
    /**
     * Resolves the cache directory, then copies the given URIs in a child scope; on any failure
     * the files created so far are deleted before the error is rethrown.
     */
    suspend fun loadAttachments(
        uris: ArrayList<Uri>,
        contentResolver: String,
    ): AttachmentLoadResult {
        // The cache directory is resolved under the lock so concurrent loads do not race on it.
        val cacheDir: File = mutex.withLock {
            withContext(Dispatchers.IO, CacheDirectoryTask(this, null))
        }
        // Filled by the load task as files are created, so cleanup removes exactly the partial
        // output.
        val createdFiles = ArrayList<File>()
        try {
            return coroutineScope(
                AttachmentScopeTask(
                    LoadAttachmentsTask(uris, this, contentResolver, cacheDir, createdFiles, null),
                    null,
                ),
            )
        } catch (error: Throwable) {
            // Cleanup runs even when the caller was cancelled.
            withContext(NonCancellable + Dispatchers.IO, ReleaseFilesTask(createdFiles, null))
            // The original error, including cancellation, is rethrown after cleanup so callers see
            // the real cause.
            throw error
        }
    }
}
