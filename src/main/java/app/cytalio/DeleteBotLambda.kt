/*
 * Runs one bot list action, then clears the in-progress flag and asks for an immediate refresh.
 * Pause and Resume go through fetchProfile, which gets true only for Resume. Every other action
 * goes through performAction under a 35-second timeout. Timeouts and ordinary failures are sent to
 * handleError with onResult, while a cancellation not aimed at this coroutine is swallowed.
 */
package app.cytalio

import app.diagnostics.AppLogger
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

internal class DeleteBotLambda(
    private val action: QbotAction,
    private val service: QbotListService,
    private val listKey: String,
    private val onResult: (QbotListEffect) -> Unit,
    private val onError: (QbotListEffect) -> Unit
) {
    suspend fun run() {
        AppLogger.d("Alnevio.App", "qbot list action=$action result=started")
        try {
            try {
                if (action == QbotAction.Pause || action == QbotAction.Resume) {
                    service.fetchProfile(listKey, action == QbotAction.Resume)
                    AppLogger.d("Alnevio.App", "qbot list action=$action result=accepted")
                } else {
                    withTimeout(35_000) {
                        service.performAction(listKey, action, onError)
                    }
                    AppLogger.d("Alnevio.App", "qbot list action=$action result=accepted")
                }
            } catch (timeout: TimeoutCancellationException) {
                service.handleError(listKey, action, timeout, onResult)
            } catch (e: CancellationException) {
                // Only rethrows when this coroutine itself has been cancelled.
                coroutineContext.ensureActive()
            } catch (error: Exception) {
                service.handleError(listKey, action, error, onResult)
            }
        } finally {
            // Runs even when a cancellation is rethrown, so the in-progress flag is cleared on
            // every exit.
            service.setActionInProgress(false)
        }
        // Reached only when no exception escaped the try, so a cancelled run skips the refresh.
        service.refreshPending = false
        service.scheduleRefresh(immediate = true)
    }
}
