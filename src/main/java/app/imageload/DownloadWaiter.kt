/*
 * Wraps one download ID so callers can suspend on awaitDownloadComplete for it.
 */
package app.imageload

import android.app.DownloadManager

internal class DownloadWaiter(
    private val manager: DownloadManager,
    private val downloadId: Long,
) {
    suspend fun await() {
        awaitDownloadComplete(manager, downloadId)
    }
}
