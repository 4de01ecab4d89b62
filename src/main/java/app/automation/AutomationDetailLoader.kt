/*
 * Fetches one automation's detail and writes it into the store's view state, but only while the
 * store's request counters still match the ones captured at construction. With no task, the detail
 * comes from the repository by card key; with a task, it comes from that task's source. On success
 * it replaces the task in the list and sets the selection and runs. It may then refresh tasks,
 * hand off to editing, or reload the list. On failure it maps the error to a message key and
 * clears the selection or restores it to the task.
 */
package app.automation

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.UnexpectedStatusException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

/**
 * Loads one automation's detail and reconciles it into the view state.
 */
internal class AutomationDetailLoader(
    private val cardKey: AutomationDetailTarget?,
    private val task: AutomationTask?,
    private val store: AutomationViewModel2,
    private val version: Long,
    private val revision: Long,
    private val origin: CacheSnapshot?,
    private val originVersion: Long,
    private val refresh: Boolean,
    private val silent: Boolean,
) {
    suspend fun load() {
        try {
            if (cardKey != null) AppLogger.log(LogLevel.INFO, "Corvid.State", "automation_direct_detail phase=loading")
            // With task null, requireNotNull makes cardKey mandatory; a missing key throws and is
            // reported through the failure branch below.
            val merged = if (task == null) {
                store.repository.requireTaskAutomation(requireNotNull(cardKey))
            } else {
                store.sourceFor(task.source).saveItems(task, true)
            }
            // The fetch suspends, so another request may have bumped baseVersion or requestCounter
            // meanwhile; a stale result is dropped without touching state.
            if (version != store.baseVersion || revision != store.requestCounter) return
            // When editing from an origin snapshot, a changed store.revision also makes this
            // result stale; a save still in flight only gets its saving flag cleared.
            if (origin != null && originVersion != store.revision) return
            if (origin != null && store.stateFlow.value.saving) {
                store.mutableState.update { it.copy(saving = false) }
                return
            }
            // A deleted task opened from a conversation card must match the card's source and id;
            // a mismatch is caught below and, having no status code and an unmatched message,
            // becomes "DetailLoadFailed".
            if (task == null && cardKey != null && cardKey.fromConversation && merged.status == "DELETED") {
                if (merged.source != cardKey.source || merged.automationId != cardKey.automationID) {
                    throw IllegalStateException("InvalidResponse")
                }
                store.mutableState.update { it.copy(saving = false) }
                return
            }
            store.mutableState.update {
                val shown = it.selected
                // While refreshing, a newer copy of the same task that is already shown is kept.
                val detail = if (refresh && shown?.stableKey() == merged.stableKey() && shown!!.version() > merged.version()) {
                    shown
                } else {
                    merged
                }
                // The list always receives the fetched copy, even when the selection keeps the
                // newer shown one.
                val replaced = AutomationViewModel2.replaceTask(it, merged)
                // The error is cleared only for silent loads, and cached monitor runs for this key
                // win over the current runs.
                replaced.copy(
                    selected = detail,
                    saving = false,
                    error = if (silent) null else it.error,
                    runs = store.taskMonitor.taskRuns[merged.stableKey] ?: it.runs,
                )
            }
            // Only direct loads whose result has a local task id and a model trigger a task
            // refresh.
            if (task == null && merged.localTaskId().isNotBlank() && merged.model.isNotBlank()) {
                store.refreshTasks(false)
            }
            // Cloud runs were just copied into state, so the monitor's cached entry is dropped.
            if (merged.source == AutomationSource2.CLOUD) store.taskMonitor.removeTaskRuns(merged.stableKey)
            // The origin path stops here, skipping the ready log and the list reload.
            if (origin != null) { store.editSelectedTask(origin); return }
            if (cardKey != null) {
                AppLogger.log(LogLevel.INFO, "Corvid.State", "automation_direct_detail phase=ready")
            }
            if (task == null) store.loadList(true, refresh, silent)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (cardKey != null) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Corvid.State",
                    "automation_direct_detail phase=failed type=${error.errorType()}",
                )
            }
            // A failed refresh keeps the current state unless it is silent and nothing is
            // selected.
            if (refresh && (!silent || store.stateFlow.value.selected != null)) return
            if (version != store.baseVersion || revision != store.requestCounter || (origin != null && originVersion != store.revision)) return
            // Conversation cards get fixed message keys: for example, 404 or 410 gives
            // "TaskNotFound", and a status-less error is mapped by its message.
            val message = if (task == null && cardKey != null && cardKey.fromConversation) {
                when ((error as? UnexpectedStatusException)?.code) {
                    401 -> "CardSessionExpired"
                    403 -> "CardAccessDenied"
                    404, 410 -> "TaskNotFound"
                    null -> when (error.message) {
                        "PermissionDenied" -> "CardAccessDenied"
                        "TaskNotFound" -> "TaskNotFound"
                        else -> "DetailLoadFailed"
                    }
                    else -> "DetailLoadFailed"
                }
            } else {
                store.errorMessage(error)
            }
            store.mutableState.update {
                it.copy(
                    saving = false,
                    error = message,
                    selected = if (origin == CacheSnapshot.EXISTING_FROM_LIST) task else null,
                )
            }
        }
    }
}

/**
 * Logs use only the class name, so no error message text reaches the log.
 */
private fun Throwable.errorType(): String = javaClass.simpleName
