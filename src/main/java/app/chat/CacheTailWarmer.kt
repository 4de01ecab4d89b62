/*
 * Asks the session controller's fragment host to warm a thread's message tail. It passes the
 * selected files, the budget's fill target height and the budget config, along with the
 * constructor's thread, page, flag and fallback thread. Cancellation is logged and rethrown. Any
 * other exception is logged with its class name and then swallowed.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationMessagePage
import app.model.ConversationThread
import java.util.concurrent.CancellationException

class CacheTailWarmer(private val sessionController: SessionController, private val thread: ConversationThread, private val messagePage: ConversationMessagePage, private val flag: Boolean, private val fallbackThread: ConversationThread) {
    suspend fun warm() {
        try {
            val tHost = this.sessionController.fragmentHost
            val selectFiles = this.sessionController.getSelectedFiles()
            val budgetConfig = this.sessionController.budgetConfig
            tHost.warmTail(thread, messagePage, selectFiles, budgetConfig.fillTargetHeightDp, flag, fallbackThread, budgetConfig)
        } catch (t: CancellationException) {
            AppLogger.log(LogLevel.INFO, "Acme.Cache", "entry_tail_warm_cancelled sid=" + thread.threadId, null)
            throw t
        } catch (t: Exception) {
            AppLogger.warnCache(t, "entry_tail_warm_failed sid=" + thread.threadId + " error=" + t::class.simpleName)
        }
    }
}
