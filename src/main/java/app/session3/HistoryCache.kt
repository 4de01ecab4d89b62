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
}
