/*
 * Reads the cloud environments and merges them into the automation view model's state. The result
 * is applied only if the base version and revision still match the values taken when the read
 * started, so a stale read is dropped. On success, non-cloud entries are kept, cloud entries are
 * replaced, the cloud target is resolved and the edit draft is synced. On failure, the error is
 * recorded and any target that is not Resolved becomes Unavailable. Cancellation is rethrown, so
 * it is never recorded as a read failure.
 */
package app.automation

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.EnvironmentType
import kotlinx.coroutines.flow.update
import kotlin.coroutines.cancellation.CancellationException

private suspend fun AutomationViewModel2.readCloudEnvironments(
    startedVersion: Long,
    startedRevision: Long,
) {
    val state = mutableState
    try {
        AppLogger.log(LogLevel.INFO, "Orbit.State", "automation_environment_read source=CLOUD", null)
        val cloudEnvironments = environments.fetchAllEnvironments()
        if (startedVersion == baseVersion && startedRevision == revision) {
            state.update { current ->
                val existing = current.environments
                    .filter { it.type != EnvironmentType.CLOUD }
                // Only CLOUD entries are taken from the fetch, so other types it returns cannot
                // duplicate the kept non-cloud ones.
                val cloud = cloudEnvironments
                    .filter { it.type == EnvironmentType.CLOUD }
                current.copy(
                    environments = filterCloudTasks(existing + cloud),
                    cloudTarget = resolveCloudTarget(cloudEnvironments),
                )
            }
            AppLogger.log(
                LogLevel.INFO,
                "Orbit.State",
                "automation_environment_read succeeded source=CLOUD " +
                    "count=${cloudEnvironments.size}",
                null,
            )
            // Runs only when the fetched result was applied.
            syncEditDraft()
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        AppLogger.log(
            LogLevel.INFO,
            "Orbit.State",
            "automation_environment_read failed source=CLOUD " +
                "type=${error::class.java.simpleName}",
            null,
        )
        if (startedVersion == baseVersion && startedRevision == revision) {
            state.update { current ->
                val target = current.cloudTarget.takeIf { it is AutomationSurfaceTarget.Resolved }
                    ?: AutomationSurfaceTarget.Unavailable
                current.copy(
                    error = errorMessage(error),
                    cloudTarget = target,
                )
            }
        }
    }
}
