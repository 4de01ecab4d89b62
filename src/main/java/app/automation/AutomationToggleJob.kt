/*
 * Applies an enable or disable change to one automation through the source the view model picks
 * for it, then folds the result into the view model's state. Enabling removes the task and goes
 * back to the list screen with nothing selected. Disabling swaps in the returned copy. On failure
 * it records an error against the task's stable key and calls reload(true). Every state write
 * first checks stillCurrent against the captured generation and toggleVersion, so a job that a
 * newer toggle has superseded leaves state untouched.
 */
package app.automation

import app.model.RemoteEnvironment
import app.auth3.CacheGenerationKey
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

private class AutomationToggleJob(
    private val viewModel: AutomationViewModel2,
    private val automation: AutomationTask,
    private val enabled: Boolean,
    private val session: RemoteEnvironment,
    private val scope: CacheGenerationKey,
    private val generation: Long,
    private val version: Long,
    private val logEnabled: Boolean
) {
    suspend fun run() {
        try {
            val task = viewModel.sourceFor(automation.source)
            when (val result = task.updateItem(automation, session, enabled, scope)) {
                is AutomationActionResult.Applied -> if (stillCurrent(generation, version)) {
                    viewModel.mutableState.update {
                        if (enabled) {
                            viewModel.removeTask(it, automation.source, automation.automationId)
                                .copy(screen = ViewMode.LIST, selected = null)
                        } else {
                            var selected = it.selected
                            // When the open item is this one, the selection is
                            // swapped for the updated copy so it does not show the old enabled
                            // state.
                            if (selected?.stableKey == result.automation.stableKey) {
                                selected = result.automation
                            }
                            AutomationViewModel2.replaceTask(it, result.automation).copy(selected = selected)
                        }
                    }
                    if (logEnabled) {
                        AppLogger.log(LogLevel.INFO, "Alnevio.State", "automation_list_toggle phase=applied enabled=${result.automation.isEnabled}", null)
                    }
                }

                // fail() never returns; its exception is handled like any other failure below
                is AutomationActionResult.Pending -> if (stillCurrent(generation, version)) {
                    viewModel.localSource.fail()
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops, and the general handler below
            // never reports it as an error.
            throw e
        } catch (e: Exception) {
            if (stillCurrent(generation, version)) {
                viewModel.mutableState.update {
                    it.copy(
                        error = viewModel.errorMessage(e),
                        errorTaskKey = automation.stableKey
                    )
                }
                viewModel.reload(true)
            }
        } finally {
            // detailLoading is cleared whatever the outcome, but only while this job is still
            // current, so a stale job cannot end a newer toggle's loading state.
            if (stillCurrent(generation, version)) {
                viewModel.mutableState.update { it.copy(detailLoading = false) }
            }
        }
    }

    /**
     * Both values must match. A change to either generation or toggleVersion after this job was
     * created marks its results stale.
     */
    private fun stillCurrent(generation: Long, version: Long): Boolean =
        generation == viewModel.generation && version == viewModel.toggleVersion
}
