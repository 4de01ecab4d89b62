package app.imageload

import android.app.DownloadManager
import java.io.File

/**
 * Releases one image export download: it stops being tracked, the manager drops it, and its
 * temporary file is deleted.
 */
internal class AuthError(
    private val output: File,
    private val downloadId: Long,
    private val manager: DownloadManager,
) {
    fun release() {
        synchronized(lock) {
            downloadFiles.remove(downloadId)
        }
        manager.remove(downloadId)
        output.delete()
    }
}
