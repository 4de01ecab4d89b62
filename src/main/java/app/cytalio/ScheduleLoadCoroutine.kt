/*
 * Fetches one schedule with a 30-second timeout and passes the outcome to collectWithGeneration
 * under the caller's generation. Success passes a ScheduleAction, and failure passes a
 * CallbackTask that carries the error. Each path logs an event. The finally block calls
 * onItemLoaded on every exit, cancellation included.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.network.httpStatus
import app.session.CallbackTask
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun ScheduleLoader.scheduleLoadCoroutine(
    accessToken: Account,
    scheduleId: String,
    generation: Int,
    activity: String
) {
    AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_schedule event=load_started")
    try {
        try {
            val loaded = withTimeout(30_000L) {
                accessToken.getSchedule(scheduleId)
            }
            // A response for a different id throws IllegalArgumentException, which the catch below
            // reports as a failed load.
            require(loaded.id == scheduleId)
            collectWithGeneration(generation, accessToken, ScheduleAction(activity, this, loaded))
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_schedule event=loaded")
        } catch (error: Exception) {
            // A timeout is reported as a failed load; any other cancellation propagates.
            if (error is CancellationException && error !is TimeoutCancellationException) throw error
            collectWithGeneration(
                generation,
                accessToken,
                CallbackTask(this, activity, error, scheduleId)
            )
            // A null status logs as 0. The category is the exception's simple class name, for
            // example TimeoutCancellationException after 30 seconds.
            val status = error.httpStatus() ?: 0
            val category = error::class.java.simpleName
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_schedule event=load_failed status=$status category=$category")
        }
    } finally {
        ScheduleLoader.onItemLoaded(this, generation, activity)
    }
}
