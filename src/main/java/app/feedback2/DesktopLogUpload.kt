package app.feedback2

import app.sync.JsonOptions

/**
 * The desktop log upload the feedback form asks for when the user agrees to desktop log
 * collection (uploadDesktopLogs, through the feedback scope's request options). No file
 * names an endpoint or body for it, so it cannot be sent: it fails, and the caller logs
 * desktop_feedback_logs_failed as for any failed upload.
 */
internal suspend fun JsonOptions.uploadLogs(description: String, reportId: String?, contactEmail: String?) {
    throw UnsupportedOperationException("No desktop log upload endpoint is known")
}
