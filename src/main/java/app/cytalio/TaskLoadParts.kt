package app.cytalio

import com.alnevio.mobile.features.qbot.QbotTask
import com.alnevio.mobile.features.qbot.QbotTaskCounts
import com.alnevio.mobile.features.qbot.QbotTaskPage

// What the task load (TaskLoadContinuation's loadTasks) and its merge
// (MergeTaskState) call on the task board, written from those calls.

/** A task's worker task id, as the load checks it (its ticketId is QbotCardSupport's). */
val QbotTask.workerTaskId: String get() = workerId

/** Where the board's entry stands after a load; a failed load leaves it unknown. */
enum class QBotEntryState { UNKNOWN }

enum class QBotTaskErrorCode { OLDER_FAILED }

/** A failed task load kept on the board's state: an older page that did not load can be retried. */
class QBotTaskError(val code: QBotTaskErrorCode, val isRetryable: Boolean) : Exception(code.name)

/** Applies [update] to the board's state while [generation] is the current load of [repository]. */
internal suspend fun TaskQueryController.updateSnapshot(repository: QbotRepository, generation: Int, update: (LoadRequest) -> LoadRequest) =
    runIfCurrent(repository, generation) { mutableState.value = update(stateHolder.value) }

/** Merges a load's [pages] into the board (MergeTaskState) while [generation] is the current load. */
internal suspend fun TaskQueryController.applyFetchedState(
    snapshot: QbotRepository,
    generation: Int,
    mergeWithPrevious: Boolean,
    pages: List<TaskQueryCache>,
    request: LoadRequest,
    selectedFilter: TaskFilter,
    counts: QbotTaskCounts?,
    manualRefresh: Boolean,
    page: QbotTaskPage,
) = runIfCurrent(snapshot, generation, MergeTaskState(this, mergeWithPrevious, pages, request, selectedFilter, counts, manualRefresh, page))
