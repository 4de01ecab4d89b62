package app.session3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.model.ConversationThread
import app.model.RefreshMode
import app.model.VmHistoryScope
import kotlinx.coroutines.Job

/**
 * The history of one conversation as its screen shows it: the loaded entries and their pages, the
 * load mode (VM history or raw events), whether access to the history is blocked, and the page-warm
 * jobs in flight per turn. The owner's reactions come in as callbacks: a turn that changed, the VM
 * history adopted, a queued entry replayed, the transcript to refresh, the mode switched, a failure.
 */
class HistoryCache(
    val session: ConversationThread,
    private val scope: VmHistoryScope,
    val turnListener: (Any?) -> Unit,
    val onVmAdopted: () -> Unit,
    val backlogListener: (Any?) -> Unit,
    val onRefresh: () -> Unit,
    val onModeChange: (Boolean) -> Unit,
    private val failureHandler: (Throwable) -> Unit,
) {
    /** The entries shown, in order. */
    val items: MutableState<List<Any?>> = mutableStateOf(emptyList())

    /** The entries as last published to observers. */
    val entries: MutableState<List<Any?>> = mutableStateOf(emptyList())

    val storageMode: MutableState<RefreshMode> = mutableStateOf(RefreshMode.VM_PROBING)

    val accessBlocked: MutableState<Boolean> = mutableStateOf(false)

    val isSyncing: MutableState<Boolean> = mutableStateOf(false)

    val isLoadingMore: MutableState<Boolean> = mutableStateOf(false)

    /** The number of the last load applied; a load with an older number is dropped. */
    val appliedSeq: MutableState<Long> = mutableStateOf(0L)

    /** The number of the latest load asked for. */
    var requestSeq: Long = 0L

    /** The number of the latest load asked for, as a failure's retry compares it. */
    val epoch: Long get() = requestSeq

    /** Whether the VM history is to be adopted with the next applied load. */
    var deferredRefresh: Boolean = false

    /** The label of the load being applied. */
    var pendingLabel: String? = null

    /** Whether turns are warmed page by page after they finish. */
    var pageWarmEnabled: Boolean = true

    /** Entries that arrived while a load was pending, replayed once it is applied. */
    val pending: LinkedHashMap<String, Any?> = LinkedHashMap()

    val pieces: MutableMap<String, Piece> = LinkedHashMap()
    val pages: MutableMap<String, Any?> = LinkedHashMap()
    val heights: MutableMap<String, Int> = LinkedHashMap()
    val handleFailure: MutableMap<String, Throwable> = LinkedHashMap()
    val fetchDefault: MutableMap<String, Any?> = LinkedHashMap()

    /** The revision each turn was warmed at. */
    val revisionsByTurn: MutableMap<String, Long> = LinkedHashMap()

    /** The last snapshot of each warmed turn, without its items. */
    val turnSnapshots: MutableMap<String, Any?> = LinkedHashMap()

    /** Turns whose refresh waits for their warm to end. */
    val pendingRefreshes: MutableSet<String> = LinkedHashSet()

    /** The page-warm job of each turn. */
    val handoffs: MutableMap<String, Job> = LinkedHashMap()

    /** The count of failed loads, reset with the cache. */
    var getFailureCount: Int? = null

    /** The last page of items fetched, reset with the cache. */
    var getItems: Any? = null

    fun historyScope(): VmHistoryScope = scope

    fun isBlocked(): Boolean = accessBlocked.value

    fun isVmActive(): Boolean = storageMode.value == RefreshMode.VM_ACTIVE

    /** Whether [ownerId] is the signed-in owner this history was opened for. */
    fun isCurrentOwner(ownerId: String?): Boolean = ownerId != null && ownerId == scope.ownerKey

    fun onTurnChanged(turn: Any?) = turnListener(turn)

    fun refreshTranscript() = onRefresh()

    fun handleLoadError(error: Throwable) {
        handleFailure[session.id] = error
        getFailureCount = (getFailureCount ?: 0) + 1
        failureHandler(error)
    }

    /** Stops every page warm in flight and forgets what they recorded. */
    fun deferredRefresh() {
        handoffs.values.forEach { it.cancel() }
        handoffs.clear()
        pendingRefreshes.clear()
    }

    // The members below are the ones whose continuation frames (app.session3) re-enter them; each
    // reads or sets the state above.

    /** A failed load reported through [handleLoadError]; none is ignored. */
    suspend fun handleFailure(error: Throwable?) {
        if (error != null) handleLoadError(error)
    }

    /** Turns page warming on or off; off stops the warms in flight. */
    suspend fun handoffs(enabled: Boolean) {
        pageWarmEnabled = enabled
        if (!enabled) deferredRefresh()
    }

    /** Whether access to the history is blocked; [force] re-reads it as blocked when the load was remote and refused. */
    suspend fun accessBlocked(query: Any?, isRemote: Boolean, force: Boolean, page: Any?): Boolean {
        if (force && isRemote && page == null) accessBlocked.value = true
        return isBlocked()
    }

    /** Whether a new input may load: the history is neither blocked nor syncing. */
    suspend fun inputsArmed(notification: Any?): Boolean = !isBlocked() && !isSyncing.value

    /** A change notification for [cursor]: the transcript is refreshed. */
    suspend fun handleNotification(cursor: String?) = refreshTranscript()

    /** The entries the window shows once filled. */
    suspend fun fillWindow(query: Any?, isDirty: Boolean): List<Any?> {
        if (isDirty) entries.value = items.value
        return items.value
    }

    /** Whether more entries are loading; a new load is numbered when none is. */
    suspend fun directoryMore(query: Any?, older: Boolean, newer: Boolean, force: Boolean): Boolean {
        if (!isLoadingMore.value && (older || newer || force)) requestSeq++
        return isLoadingMore.value
    }

    /** Numbers a load anchored at [query]; an already loaded anchor keeps the current number. */
    suspend fun anchorRequest(query: Any?, isLoaded: Boolean): Long {
        if (!isLoaded) requestSeq++
        return requestSeq
    }

    /** Whether the latest load asked for is applied; [refresh] defers the VM adoption to it. */
    suspend fun checkBoundary(query: Any?, refresh: Boolean, older: Boolean, newer: Boolean): Boolean {
        if (refresh) deferredRefresh = true
        return appliedSeq.value >= requestSeq
    }

    companion object {
        /** The last page of items fetched for [cache]. */
        @JvmStatic
        suspend fun fetchSyncResult(cache: HistoryCache, link: Any?): Any? = cache.getItems

        /** Whether [cache] has applied the latest load asked for, so its page needs no new fetch. */
        @JvmStatic
        suspend fun isFresh(cache: HistoryCache, cursor: String?, maxAgeMillis: Long, query: Any?): Boolean = cache.appliedSeq.value >= cache.requestSeq
    }
}
