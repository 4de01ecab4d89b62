/*
 * Download result for a failed download; its reason becomes the ready-state message.
 */
package app.download

data class DownloadFailure(val reason: String) : DownloadResult {
    override fun toString() = "Failed(reason=$reason)"
}
