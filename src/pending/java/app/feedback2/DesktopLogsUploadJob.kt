package app.feedback2

import app.sync.JsonOptions as DesktopLogClient
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CancellationException

/**
 * Uploads logs as a best-effort step: failures are logged and never stop the caller.
 */
internal suspend fun uploadDesktopLogs(
    logUploader: DesktopLogClient,
    feedbackText: String,
    reportId: String?,
    contactEmail: String?,
) {
    AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "desktop_feedback_logs_requested")
    try {
        logUploader.uploadLogs(description = feedbackText, reportId = reportId, contactEmail = contactEmail)
        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "desktop_feedback_logs_delivered")
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        // Only the exception type is logged, not its message.
        AppLogger.log(LogLevel.ERROR, "Alnevio.Feedback", "desktop_feedback_logs_failed error_type=${error.javaClass.simpleName}")
    }
}
