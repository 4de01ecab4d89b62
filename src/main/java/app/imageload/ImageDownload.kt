/*
 * Saves an image to the media store, fetching http and https sources through the system
 * DownloadManager first. saveImage chooses the branch with resolveHttpUri. The remote branch
 * creates an export directory and enqueues a download under lock, recording its id and temp file
 * in downloadFiles. It then waits with a timeout, checks the file size, decodes and inserts the
 * image, and releases the download in a finally block. cleanupDownloads relies on downloadFiles to
 * tell live exports from leftovers, so it runs under the same lock as the enqueue.
 */
package app.imageload

import app.diagnostics.AppLogger
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlin.coroutines.coroutineContext

/**
 * Guards downloadFiles together with cleanup and enqueue, so a cleanup never sees a download that
 * is enqueued but not yet recorded.
 */
val lock = Any()

// Download ids enqueued for image export, mapped to their destination files.
val downloadFiles = LinkedHashMap<Long, File>()

suspend fun awaitDownloadComplete(
    manager: DownloadManager,
    downloadId: Long,
) {
    // Polls every 250 ms until the row reports success; pending, running or paused states loop
    // again, and cancellation surfaces at ensureActive or delay.
    while (true) {
        coroutineContext.ensureActive()
        val query = DownloadManager.Query().setFilterById(downloadId)
        // A null cursor throws IOException, and a missing row fails the check with
        // IllegalStateException.
        val state = manager.query(query)?.use { cursor ->
            check(cursor.moveToFirst()) { "Image download disappeared" }
            val total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
            val downloaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
            // Both total and progress must stay within 104,857,600 bytes; an unknown total
            // reported as -1 passes this check.
            check(total <= 104_857_600L && downloaded <= 104_857_600L) {
                "Image download too large"
            }
            val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            if (status == DownloadManager.STATUS_FAILED) {
                AppLogger.warnCache(null, "image-save event=download_failed status=$status")
                throw IOException("Image download failed")
            }
            // Only STATUS_SUCCESSFUL ends the loop; this boolean becomes state.
            status == DownloadManager.STATUS_SUCCESSFUL
        } ?: throw IOException("Image download unavailable")
        if (state) {
            return
        }
        delay(250L)
    }
}

/**
 * Removes downloads with the export title whose ids are untracked, then deletes every file in
 * directory that is not a tracked destination; callers hold lock.
 */
fun cleanupDownloads(
    manager: DownloadManager,
    directory: File,
) {
    manager.query(DownloadManager.Query())?.use { cursor ->
        val stale = mutableListOf<Long>()
        while (cursor.moveToNext()) {
            val id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID))
            val title = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE))
            if (title == "Example App — Save image" && id !in downloadFiles) {
                stale += id
            }
        }
        if (stale.isNotEmpty()) {
            manager.remove(*stale.toLongArray())
        }
    }
    // listFiles returns null when the directory cannot be listed, which skips deletion.
    directory.listFiles()
        ?.filterNot { it in downloadFiles.values }
        ?.forEach(File::delete)
}

/**
 * Unwraps a coil ImageRequest's data, parses Strings, and keeps only http or https schemes,
 * compared case-insensitively; a file or content Uri, or any other type, gives null.
 */
fun resolveHttpUri(model: Any): Uri? {
    val raw = (model as? coil.request.ImageRequest)?.data ?: model
    val uri = when (raw) {
        is Uri -> raw
        is String -> Uri.parse(raw)
        else -> return null
    }
    return uri.takeIf { it.scheme.equals("https", ignoreCase = true) || it.scheme.equals("http", ignoreCase = true) }
}

suspend fun loadImageSource(
    context: Context,
    model: Any,
): ImageSource = withContext(Dispatchers.IO) { BitmapSourceDecoder(model, context).decode() }

/**
 * Returns the Uri produced by MediaStoreInserter for the saved image.
 */
suspend fun saveImage(
    context: Context,
    model: Any,
): Uri = if (resolveHttpUri(model) != null) {
    withContext(Dispatchers.IO) {
        val manager = checkNotNull(context.getSystemService(DownloadManager::class.java))
        val directory = checkNotNull(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)).let { root ->
            File(root, "image-export").also { check(it.isDirectory || it.mkdirs()) }
        }
        // A random name keeps concurrent exports from sharing a destination file.
        val output = File(directory, "${UUID.randomUUID()}.tmp")
        val downloadId = synchronized(lock) {
            cleanupDownloads(manager, directory)
            val request = DownloadManager.Request(checkNotNull(resolveHttpUri(model)))
                .setTitle("Example App — Save image")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationUri(Uri.fromFile(output))
            (model as? coil.request.ImageRequest)?.headers?.let { headers ->
                repeat(headers.size) { request.addRequestHeader(headers.name(it), headers.value(it)) }
            }
            // Recording the id before leaving the lock keeps the next cleanup from removing this
            // download or its file.
            manager.enqueue(request).also { downloadFiles[it] = output }
        }
        try {
            try {
                // A timeout after 120,000 ms is rethrown as IOException, so callers see an I/O
                // failure rather than a cancellation.
                withTimeout(120_000L) { DownloadWaiter(manager, downloadId).await() }
            } catch (error: TimeoutCancellationException) {
                throw IOException("Image download timed out", error)
            }
            // The file must exist and hold 1 to 104,857,600 bytes; an empty download fails here.
            check(output.isFile && output.length() in 1..104_857_600L)
            val source = loadImageSource(context, output)
            withContext(Dispatchers.IO) { MediaStoreInserter(context, source).insert() }
        } finally {
            // NonCancellable lets the release run even after the coroutine is cancelled.
            withContext(NonCancellable + Dispatchers.IO) { AuthError(output, downloadId, manager).release() }
        }
    }
} else {
    // Non-http models are decoded and inserted directly, with no download.
    loadImageSource(context, model).let { source ->
        withContext(Dispatchers.IO) { MediaStoreInserter(context, source).insert() }
    }
}
