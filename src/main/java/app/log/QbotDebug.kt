package app.log

import app.diagnostics.AppLogger

/** The qbot cache's debug lines (PagePreviewCoroutine), under the cache's tag. */
object QbotDebug {
    fun log(message: String) = AppLogger.debugCache(message)
}
