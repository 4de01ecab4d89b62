/*
 * Reads a value for the task from the leased cache session, then sends a telemetry event with that
 * value as its source. The event is skipped if the user's combined state is no longer the given
 * event.
 */
package app.chat

import app.cache2.UserCacheDaoLease
import app.auth.AuthState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class NotificationUsageMetadataJob(
    private val dependencies: AppDependencies,
    private val lease: UserCacheDaoLease,
    private val event: AuthState,
    private val eventName: String,
    private val taskId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var lastModelUrl: String? = null
        try {
            // A failed lookup, or a result that isn't a String, lands in the Exception branch and
            // leaves lastModelUrl null.
            lastModelUrl = dependencies.cache.runLeasedOnSession(lease) { ResultFetcher(taskId).fetch(it.conversationDao()) } as String
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (e: Exception) {
            AppLogger.log(LogLevel.INFO, "Orbit.State", "notification_usage_metadata_unavailable", null)
        }
        // Only report while the event is still the current one
        if (dependencies.user.combinedState.value != event) {
            return
        }
        // When the lookup failed, the event is tracked with a null source.
        dependencies.telemetry.trackWithSource(
            eventName,
            lastModelUrl,
            mapOf("notification_type" to "task", "task_id" to taskId)
        )
    }
}
