package app.log

import app.diagnostics.AppLogger

/** Part bots (botsK, s43): the qbot cache's debug lines (PagePreviewCoroutine), under the cache's tag. */
object QbotDebug {
    fun log(message: String) = AppLogger.debugCache(message)
}
