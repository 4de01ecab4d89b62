package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import com.alnevio.mobile.features.qbot.QbotTask
import kotlinx.coroutines.CancellationException

class OpenTaskRunner(private val task: QbotTask, private val account: Marker, private val host: TaskQueryController, private val attempt: Int) {
    /**
     * Cancellation is rethrown untouched; any other failure marks the open as failed for this
     * attempt, and finishAttempt runs on every path, including cancellation.
     */
    suspend fun run() {
        // Without a usable session id the list is reloaded, but only while this attempt is still the current one
        try { val sessionId = task.sessionId?.takeUnless { it.isBlank() }; host.updateIfCurrent(account, attempt, sessionOpened(host, sessionId)); if (sessionId == null && attempt == host.generation) host.reload(host.forceRefresh, 2) }
        catch (e: CancellationException) { throw e } catch (error: Exception) { host.updateIfCurrent(account, attempt, openFailed(host)); AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_tasks event=open_failed category=${error::class.java.simpleName}") }
        finally { host.finishAttempt(attempt) }
    }
}
