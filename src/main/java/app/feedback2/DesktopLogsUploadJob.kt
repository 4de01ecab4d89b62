package app.feedback2

import app.sync.JsonOptions as DesktopLogClient
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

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

/**
 * The upload SubmitFeedbackAction kind 0 launches on the feedback scope when the user agreed to
 * desktop log collection: [uploadDesktopLogs] with the trimmed description under the feedback id
 * the submission shares. [sourceSessionId], the conversation the logs are asked for, is only the
 * launch's condition: the upload takes no session id.
 */
internal class DesktopLogsUploadJob(
    private val client: DesktopLogClient,
    val sourceSessionId: String,
    private val feedbackId: String,
    private val description: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = uploadDesktopLogs(client, description, feedbackId, null)
}
