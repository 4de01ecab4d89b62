/*
 * Fetches the latest copy of a schedule within 30 seconds and applies it under the job's
 * generation before a delayed item refresh; on failure it applies the error and logs the HTTP
 * status. The loader is told the item finished loading either way.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotSchedule
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.network.httpStatus

internal class ScheduleChangeJob(
    private val schedule: QbotSchedule,
    private val controller: ScheduleLoader,
    private val scope: Account,
    private val generation: Int,
    private val state: QbotScheduleState,
    private val handler: ScheduleUpdateHandler,
    private val item: QbotItem,
) {
    suspend fun run() {
        // Read before the fetch, so the finally block reports this starting revision.
        val current = state.item
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_schedule event=change_started")
        try {
            try {
                val detailLoader = QbotScheduleLoader(handler, scope, schedule)
                val latest = withTimeout(30_000L) { detailLoader.run() }
                // A reply for another schedule's id throws here and reaches the catch below as an
                // ordinary failure.
                require(latest.id == schedule.id)
                controller.collectWithGeneration(generation, scope) {
                    controller.applyScheduleChange(latest, item)
                }
                controller.refreshItemAfterDelay(scope, generation, current)
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_schedule event=changed")
            } catch (error: Exception) {
                // Cancellation is rethrown, but a timeout, which extends it, is handled as a
                // failure.
                if (error is CancellationException && error !is TimeoutCancellationException) throw error
                controller.collectWithGeneration(generation, scope) {
                    controller.applyScheduleError(error, schedule)
                }
                // Logged as 0 when the error has no HTTP status.
                val kind = error.httpStatus()
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "qbot_schedule event=change_unconfirmed status=${kind ?: 0} category=${error.javaClass.simpleName}",
                )
            }
        } finally {
            controller.onItemLoaded(generation, current?.revision)
        }
    }
}
