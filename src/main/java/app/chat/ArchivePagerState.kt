/*
 * Keeps the archive sheet's two row lists: threads from the view model's thread flow that are
 * archived and pass matchesScope for the open sheet, and voice-history rows fetched from the store
 * page by page. A coroutine started at construction hands each thread-list emission to a handler,
 * sync stores the list, and rebuildVisible merges it with the rows already shown. startLoading
 * fetches the next page and refreshSnapshot re-fetches at least as many rows as are held; both do
 * nothing until sheet is set. A pin counter lets removeSession keep removed threads out of
 * rebuilds until the last pin ends.
 */
package app.chat

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import app.model.RemoteSessionQuery
import app.model.VoiceHistoryConversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.max

class ArchivePagerState(
    val store: ChatViewModel,
    private val scope: CoroutineScope,
) {
    /**
     * Last thread list given to sync; removeSession also drops ids from it.
     */
    private var sessions: List<ConversationThread> = emptyList()
    /**
     * Ids of the archived threads the last rebuild matched. A shown row whose id is here but no
     * longer matches is dropped on the next rebuild, while rows never matched stay.
     */
    private var hiddenIds: Set<String> = emptySet()
    /**
     * Number of pins held; while it is above zero, removeSession records ids in pinnedIds, and
     * rebuildVisible leaves those threads out even if sessions still lists them.
     */
    var pinDepth: Int = 0
    internal val pinnedIds: MutableSet<String> = mutableSetOf()

    /**
     * Each row list has a writable state for this class and a read-only State view for observers.
     */
    val visibleRowsState = mutableStateOf<List<ConversationThread>>(emptyList())
    val visibleRows: State<List<ConversationThread>> = visibleRowsState
    val archivedRowsState = mutableStateOf<List<VoiceHistoryConversation>>(emptyList())
    val archivedRows: State<List<VoiceHistoryConversation>> = archivedRowsState
    /**
     * True while a startLoading coroutine runs; its completion handler clears it, so it is also
     * cleared after failure or cancellation.
     */
    val loadingState = mutableStateOf(false)
    val loading: State<Boolean> = loadingState

    /**
     * Null until a sheet is open; every loading and rebuild entry point returns early while it is
     * null.
     */
    var sheet: RemoteSessionQuery? = null
    /**
     * Highest row count startLoading has asked for, so a multiple of 20 or 0; refreshSnapshot asks
     * for at least this many.
     */
    var maxPreloaded: Int = 0
    var canLoadMore: Boolean = true
    var pendingRefresh: Boolean = false

    /**
     * Started undispatched in the view model's scope, so collection begins inside the constructor
     * and lives as long as that scope rather than the scope passed in; every threadsFlow value
     * goes to a DisposableUpdateHandler bound to this pager.
     */
    val job: Job = store.viewModelScope.
        launch(start = CoroutineStart.UNDISPATCHED) {
            val onUpdate = DisposableUpdateHandler(this@ArchivePagerState, 1)
            store.threadsFlow.collect { onUpdate(it) }
        }

    /**
     * The pinned ids are cleared only when the last pin ends.
     */
    private fun endPin() {
        --pinDepth
        if (pinDepth == 0) {
            pinnedIds.clear()
        }
    }

    fun sync(threads: List<ConversationThread>) {
        sessions = threads
        rebuildVisible()
    }

    /**
     * Example: shown [A, C, D], hiddenIds {A, C}, now A and B match. C is dropped, D stays, and
     * the fresh A comes first, so distinctBy keeps it. The sorted result holds A, B and D, and
     * hiddenIds becomes {A, B}.
     */
    fun rebuildVisible() {
        val activeSheet = sheet ?: return
        val matchingArchived = sessions.
            filter { it.isArchived && matchesScope(it, activeSheet.scope) && it.threadId !in pinnedIds }
        val archivedIds = matchingArchived.map { it.threadId }.toSet()
        val visibleCached = visibleRowsState.value.
            filter { it.threadId !in hiddenIds || it.threadId in archivedIds }
        visibleRowsState.value = sortThreadsByActivity(
            (matchingArchived + visibleCached).
                distinctBy { it.threadId },
        )
        hiddenIds = archivedIds
    }

    /** A restore went through: the pager reloads the rows it shows, so the restored one leaves them. */
    fun confirm() = refreshSnapshot()

    fun refreshSnapshot() {
        val activeSheet = sheet ?: return
        if (loadingState.value) return

        var loadedCount = visibleRowsState.value.size + archivedRowsState.value.size
        // With nothing held, paging restarts from the first page through startLoading.
        if (loadedCount == 0) {
            maxPreloaded = 0
            canLoadMore = true
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "archive_pager_refresh_empty_snapshot reset=true", null)
            startLoading()
            return
        }

        // For example, 12 shown plus 30 archived with maxPreloaded 40 asks for 42 rows.
        loadedCount = max(maxPreloaded, loadedCount)
        scope.launch {
            // The ALL scope replaces the archived rows with a merged remote snapshot. Other scopes
            // reload the shown rows and replace the archived rows with them.
            if (activeSheet.scope == VoiceHistoryScope.ALL) {
                // This path ignores the loaded count.
                val snapshot = store.fetchRemoteVoiceHistory(activeSheet, mergeCache = true)
                archivedRowsState.value = snapshot.visible
                rebuildVisible()
                canLoadMore = snapshot.hasMore
                return@launch
            }

            val snapshot = store.fetchVoiceHistoryPaged(loadedCount, sorted = activeSheet.sorted, scope = activeSheet.scope)
            archivedRowsState.value = snapshot.visible
            rebuildVisible()
            canLoadMore = snapshot.hasMore
        }
    }

    fun startLoading() {
        val activeSheet = sheet ?: return
        if (loadingState.value || !canLoadMore) return
        loadingState.value = true
        scope.launch {
            if (activeSheet.scope == VoiceHistoryScope.ALL) {
                val cachedRows = store.cachedVoiceHistory(activeSheet)
                // A cached list is taken whole, sorted by name if the sheet asks for it, and ends
                // paging. The completion handler still clears loading.
                if (cachedRows != null) {
                    val sorted = if (activeSheet.sorted) cachedRows.sortedBy { it.name } else cachedRows
                    archivedRowsState.value = sorted
                    rebuildVisible()
                    canLoadMore = false
                    return@launch
                }
            }

            // Next page after the preloaded count at 20 per page, at least 1. For example, 45 gives
            // 3 and 0 gives 1. The rows of every page up to it are asked for.
            val page = maxOf(1, maxPreloaded / 20 + 1)
            // Asks for every row up to the end of that page, so page 3 requests 60.
            val snapshot = store.fetchVoiceHistoryPaged(page * 20, sorted = activeSheet.sorted, scope = activeSheet.scope)
            // ALL takes the snapshot as it is. Other scopes add it to the rows held, and earlier
            // copies win on a repeated id.
            val accumulated = if (activeSheet.scope == VoiceHistoryScope.ALL) {
                snapshot.visible
            } else {
                mergeUniqueRows(archivedRowsState.value, snapshot.visible)
            }
            archivedRowsState.value = accumulated
            // After page 3 this becomes 60, so the next call asks for page 4.
            maxPreloaded = max(maxPreloaded, page * 20)
            rebuildVisible()
            canLoadMore = snapshot.hasMore
        }.invokeOnCompletion { loadingState.value = false }
    }

    fun removeSession(id: String) {
        // While a pin is held, the id is remembered so that a rebuild from a list that still holds
        // it won't show it again.
        if (pinDepth > 0) {
            pinnedIds.add(id)
        }
        sessions = sessions.filter { it.threadId != id }
        hiddenIds = hiddenIds - id
        // Archived voice rows are left as they are.
        visibleRowsState.value = visibleRowsState.value.filter { it.threadId != id }
    }

    /**
     * distinctBy keeps the first row for each id, so rows already held win. For example, 20 held
     * plus 40 received with 20 repeats logs received=40 visible=40.
     */
    private fun mergeUniqueRows(
        current: List<VoiceHistoryConversation>,
        rows: List<VoiceHistoryConversation>,
    ): List<VoiceHistoryConversation> =
        (current + rows).
            distinctBy { it.id }.
            also { merged ->
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "archive_sheet_voice_rows received=${rows.size} visible=${merged.size}",
                    null,
                )
            }

    // What the page load (DraftSyncCoroutine) reads and calls.

    /** The remote rows a page load merged in, earlier rows first. */
    val voiceRowsState = mutableStateOf<List<ConversationThread>>(emptyList())

    /**
     * JvmStatic entry points that reach the private merge and endPin from outside the class.
     */
    companion object {
        @JvmStatic
        fun mergeUniqueRows(
            state: ArchivePagerState,
            current: List<VoiceHistoryConversation>,
            rows: List<VoiceHistoryConversation>,
        ): List<VoiceHistoryConversation> = state.mergeUniqueRows(current, rows)

        /** Ends one pin of [state] (a page load holds one while it runs). */
        @JvmStatic
        fun releasePin(state: ArchivePagerState) = state.endPin()
    }
}
