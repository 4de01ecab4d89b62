/*
 * Runs a snapshot refresh under a 60-second limit and handles its failures. On a timeout, or any
 * other exception that is not a cancellation, it marks the current state as not refreshing and
 * complete (only if the generation is unchanged) and logs a reason. Finally, it clears the owner's
 * pending updates when no newer generation has taken over.
 */
package app.automation

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException

internal class SnapshotTimeoutTask(
    private val generation: Long,
    private val overrides: LinkedHashMap<String, (ConversationThread) -> ConversationThread?>,
    private val owner: AutomationThreadStore
) {
    suspend fun run() {
        val thisGeneration = generation
        val thisState = owner.stateFlow
        try {
            try {
                withTimeout(60_000) {
                    SnapshotRefreshTask(thisGeneration, overrides, owner).run()
                }
            } catch (e: TimeoutCancellationException) {
                if (thisGeneration == owner.generation) {
                    thisState.value = thisState.value.copy(isRefreshing = false, complete = true)
                }
                AppLogger.log(LogLevel.INFO, "Acme.State", "automation_home_snapshot_failed reason=timeout")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (thisGeneration == owner.generation) {
                    thisState.value = thisState.value.copy(isRefreshing = false, complete = true)
                }
                // Maps known exception messages to log reasons; any other message, including null,
                // is logged as directory_or_metadata.
                val reason = when (e.message) {
                    "AutomationDirectoryBudget" -> "member_or_page_budget"
                    "InvalidDirectoryCursor" -> "invalid_cursor"
                    "UnexpectedBatchMember" -> "unexpected_batch_member"
                    "MissingDirectoryWatermark" -> "missing_watermark"
                    else -> "directory_or_metadata"
                }
                AppLogger.log(LogLevel.INFO, "Acme.State", "automation_home_snapshot_failed reason=$reason type=${e::class.java.simpleName}")
            }
        } finally {
            if (thisGeneration == owner.generation) owner.pendingUpdates = null
        }
    }
}
