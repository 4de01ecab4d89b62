package app.download

/** What one poll of a DownloadManager download reports: progress, completion or a [DownloadFailure]. */
sealed interface DownloadResult

/** Fraction of the bytes downloaded so far, 0 when the total size is unknown. */
data class DownloadProgress(val progress: Float) : DownloadResult

/** The download finished successfully. */
data object DownloadCompleted : DownloadResult
