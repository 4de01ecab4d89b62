/*
 * A flow collector with two behaviours chosen by scopeId. Both compare against the previously
 * emitted value, which is kept in one shared ObjectRef. With scopeId 0 it tracks a nullable list
 * id and triggers a list refresh when that id goes from non-null to null. With any other scopeId
 * it tracks the auth state. On each change it cancels the view model's jobs, empties its id sets,
 * resets list, detail and filter state, and then reloads when signed in.
 */
package app.chat

import app.auth.AuthState
import app.auth.SignedIn
import app.model.ScopeNone
import app.model.SessionSort
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ResettingCollector(
    private val lastListId: Ref.ObjectRef<Any?>,
    private val viewModel: ChatViewModel,
    private val scopeId: Int,
) : FlowCollector<Any?> {
    /** Kind 0 as the counter collection builds it: its count starts fresh, and the last list id is kept here. */
    constructor(counter: Ref.IntRef, viewModel: ChatViewModel, scopeId: Int) : this(Ref.ObjectRef<Any?>(), viewModel, scopeId)

    override suspend fun emit(value: Any?) {
        when (scopeId) {
            // Example: emitting "a" then null triggers one refresh, on the null. A leading null,
            // or null after null, triggers none, because the stored value must be non-null.
            0 -> {
                val listId = value as String?
                if (listId == null && lastListId.element != null) {
                    viewModel.listRefreshCoordinator.onSseTrigger()
                }
                lastListId.element = listId
            }
            else -> {
                val event = value as AuthState?
                if (event != lastListId.element) {
                    lastListId.element = event
                    // The signed-in account changed: drop all loaded data and running work.
                    val model = viewModel
                    // Each job map is cancelled entry by entry before it is cleared, so no job in
                    // it is dropped while still running.
                    val prefetchJobs = model.prefetchJobs
                    val itemJobs = model.itemJobs
                    model.refreshJob?.cancel(null)
                    model.refreshGeneration++
                    model.listState.value = SessionListState()
                    model.listRequestSeq += 1L
                    model.pageJob?.cancel(null)
                    model.loadingMore.value = false
                    model.detailRequestSeq += 1L
                    model.detailLoaded = false
                    model.detailJob?.cancel(null)
                    model.searchJob?.cancel(null)
                    model.filterJob?.cancel(null)
                    model.pollJob?.cancel(null)
                    for (job in itemJobs.values) {
                        job.cancel(null)
                    }
                    itemJobs.clear()
                    for (job in prefetchJobs.values) {
                        job.cancel(null)
                    }
                    prefetchJobs.clear()
                    model.loadedIds.clear()
                    model.expandedIds.clear()
                    model.pendingIds.clear()
                    model.seenIds.clear()
                    // The per-session detail, files, log and diff states are rebuilt around
                    // ScopeNone, the same value the scope is set to.
                    val none = ScopeNone
                    model.scope.value = none
                    model.sessionSort.value = SessionSort.PROJECT
                    model.refreshing.value = false
                    model.refreshPending = false
                    model.detailState.value = SessionDetailState(none)
                    model.filesState.value = SessionFilesState(none)
                    model.logState.value = SessionLogState(none)
                    model.diffState.value = SessionDiffState(none)
                    // Favorite ids are reloaded from favorites rather than emptied like the other
                    // id sets.
                    model.favoriteIds.value = model.favorites.ids()
                    // Only SignedIn reloads sessions, and environments only when they are visible.
                    // Any other auth state leaves the model in its reset state.
                    if (event is SignedIn) {
                        model.loadSessions()
                        if (model.environmentsVisible) {
                            model.loadEnvironments()
                        }
                    }
                }
            }
        }
    }
}
