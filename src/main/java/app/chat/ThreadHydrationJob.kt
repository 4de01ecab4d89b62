package app.chat
import app.model.SessionSort

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import app.model.ConnectionState

/**
 * Loads the full record of [threadId] and, when the thread should be shown, refreshes the list
 * it belongs to if that list does not contain it yet. The hydration entry of [threadId] is
 * removed afterwards as long as it still belongs to this job.
 */
suspend fun ChatViewModel.runThreadHydrationJob( threadId: String, title: String?) {
    val scope = currentScope
    val hydrationMap = hydrationJobs
    // The job running this body is captured here so every later check can tell whether the
    // hydration map still points at this job.
    val threadJob = currentCoroutineContext()[Job]
    try {
        val hydratedThread =
            withNormalizedStatus(sessionApi.fetchThread(threadId))
        // The ownership check comes after the network fetch, because a replacement job may have
        // been registered while this one was suspended.
        val currentJob = hydrationMap[threadId]
        // A newer hydration job for the same thread replaced this one.
        if (currentJob?.job != threadJob) {
            return
        }
        val mergedThread =
            hydratedThread.copy(title = title ?: hydratedThread.title,)
        // Archived state is recorded before the visibility checks, so it is stored even when the
        // thread is later dropped.
        updateArchivedState(threadId, mergedThread.isArchived())
        val shouldKeepThread =
            !mergedThread.isArchived() && isThreadVisible(mergedThread) && matchesScope(thread = mergedThread, scope = scope.value ) && (requireConnected.value == false || mergedThread.connectionStatus == ConnectionState.CONNECTED)
        if (!shouldKeepThread) {
            return
        }
        // Pinned threads only refresh the pinned list and return, so the sorted lists below are
        // never checked for them.
        if (mergedThread.isPinned) {
            if (pinnedListState.value.threads.none { thread -> thread.id == threadId }) {
                refreshPinnedThreads(scope.value, true)
            }
            return
        }
        val visibleIds = when (sessionSort.value) {
            SessionSort.DATE -> dateListState.value.threads
            SessionSort.PROJECT -> projectListState.value.threads.flatMap { projectGroup -> projectGroup.threads }
            SessionSort.STATUS -> statusListState.value.sections.flatMap { state -> state.threads }
        }
        if (visibleIds.none { it.id == threadId }) {
            listRefreshCoordinator.onSseTrigger()
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it reaches the coroutine machinery instead of the generic
        // handler below.
        throw e
    } catch (e: Exception) {
        // Only the job that owns the entry logs and triggers a refresh; a job that was superseded
        // fails silently.
        if (hydrationMap[threadId]?.job == threadJob) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "system_thread_hydration_failed sid=$threadId type=${e.javaClass.simpleName}", null)
            listRefreshCoordinator.onSseTrigger()
        }
    } finally {
        // Removal is guarded by ownership so an older job never removes the entry of its
        // replacement.
        if (hydrationMap[threadId]?.job == threadJob) {
            hydrationMap.remove(threadId)
        }
    }
}
