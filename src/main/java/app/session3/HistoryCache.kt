package app.session3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.account.SecondaryApi
import app.account.VmStoredTurn
import app.account.VmRefreshResult
import app.model.LabeledItem
import app.model.TurnsQuery
import app.model.ValueItem
import app.model.VmTimelineItem
import app.session2.TurnPage
import app.model.ConversationThread
import app.model.RefreshMode
import app.model.VmHistoryScope
import kotlinx.coroutines.Job
import app.auth.model.LoginEventTask
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.Flow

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
    val onModeChange: (RefreshMode) -> Unit,
    private val failureHandler: (Throwable) -> Unit,
    /** The history source the loads read turns from (cache first, remote when asked). */
    private val api: SecondaryApi,
) {
    /** The entries shown, in order. */
    var items: List<LabeledItem> by mutableStateOf(emptyList())

    /** The entries as last published to observers. */
    val entries: MutableState<List<LabeledItem>> = mutableStateOf(emptyList())

    val storageMode: MutableState<RefreshMode> = mutableStateOf(RefreshMode.VM_PROBING)

    val accessBlocked: MutableState<Boolean> = mutableStateOf(false)

    var isSyncing: Boolean by mutableStateOf(false)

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

    /** Set while the detail showing this worker's history is hidden. */
    var suspended: Boolean = false

    /** Marks the worker as suspended (its detail hidden) or going on. */
    fun isSuspended(suspended: Boolean) {
        this.suspended = suspended
    }

    /** Entries that arrived while a load was pending, replayed once it is applied. */
    val pending: LinkedHashMap<String, Any?> = LinkedHashMap()

    val pages: MutableMap<String, Piece> = LinkedHashMap()
    /** The loaded turns' pieces as the history-load task reads them: the pages map (guess: one map under two names). */
    val pieces: MutableMap<String, Piece> get() = pages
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

    /** The request a reconcile reloads first, when one is stored (ReconcileTask); reset with the cache. */
    var getFailureCount: TurnsQuery? = null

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
        failureHandler(error)
    }

    /** Stops every page warm in flight and forgets what they recorded. */
    fun deferredRefresh() {
        handoffs.values.forEach { it.cancel() }
        handoffs.clear()
        pendingRefreshes.clear()
    }

    /**
     * Resets the worker's cache while a queued cursor request waits (ViewModelCallback case 11):
     * the warms in flight stop and the request and page that are "reset with the cache" are forgotten.
     */
    fun reset() {
        deferredRefresh()
        getFailureCount = null
        getItems = null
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
    suspend fun inputsArmed(notification: Any?): Boolean = !isBlocked() && !isSyncing

    /** A change notification for [cursor]: the transcript is refreshed. */
    suspend fun handleNotification(cursor: String?) = refreshTranscript()

    /** The entries the window shows once filled. */
    suspend fun fillWindow(query: Any?, isDirty: Boolean): List<Any?> {
        if (isDirty) entries.value = items
        return items
    }

    /**
     * Loads the page of [query] (the last request, else the latest turns); whether it was applied.
     * [merge] keeps the entries already shown, [abortOnBackoff] gives up while another page is
     * loading, [publishFacts] publishes the entries to observers once applied.
     */
    suspend fun directoryMore(query: Any?, merge: Boolean, abortOnBackoff: Boolean, publishFacts: Boolean): Boolean {
        if (abortOnBackoff && isLoadingMore.value) return false
        val request = query as? TurnsQuery ?: lastRequest ?: TurnsQuery()
        isLoadingMore.value = true
        try {
            val applied = loadPage(request, forceRefresh = false, merge = merge)
            if (applied && publishFacts) entries.value = items
            return applied
        } finally {
            isLoadingMore.value = false
        }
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

    // The members the history jobs call (ReloadAction, RefreshLoopJob, SyncJob, VisibilityCheckCoroutine,
    // ResumeVisibilityCoroutine); each load goes through loadPage.

    /** Whether access to the history is blocked, read as a property. */
    @get:JvmName("blocked")
    val isBlocked: Boolean get() = isBlocked()

    /** The last query loaded. */
    var lastRequest: TurnsQuery? = null

    /** The request of the newer page waiting to load, or null. */
    var anchorRequest: TurnsQuery? = null

    /** Whether a visibility resume is loading. */
    val loadingState: MutableState<Boolean> = mutableStateOf(false)

    /** Whether a load has been applied since the history opened. */
    val hasDataLoaded: Boolean get() = appliedSeq.value > 0

    /** Whether the window shows nothing yet and waits for its first fill. */
    val awaitingFill: Boolean get() = items.isEmpty()

    /** The entry the screen moves to next, or null. */
    private var focusTarget: String? = null

    fun setFocusTarget(target: String?) {
        focusTarget = target
    }

    /** The request of the page older than [query]: before the oldest turn loaded for it, or null when none is. */
    val buildOlderRequest: (TurnsQuery) -> TurnsQuery? = { query ->
        pages.values.filter { it.query == query }.minByOrNull { it.value.turn.turnOrder }?.let { oldest ->
            TurnsQuery(limit = query.limit, before = oldest.entryCursor)
        }
    }

    /**
     * Loads [query] into the entries shown; whether it was applied. [loadLatestIfNeeded] leaves the
     * latest page waiting when the loaded page has newer turns; [forceRefresh] reads the remote.
     */
    suspend fun fetchDefault(query: TurnsQuery, loadLatestIfNeeded: Boolean, forceRefresh: Boolean): Boolean {
        val applied = loadPage(query, forceRefresh, merge = true)
        if (applied && loadLatestIfNeeded && lastPageHasNewer) anchorRequest = TurnsQuery()
        return applied
    }

    /** Loads a snapshot of [recency]; [rehydrate] replaces the entries shown instead of merging into them. */
    suspend fun fetchSnapshotDefault(recency: TurnsQuery, rehydrate: Boolean): Boolean =
        loadPage(recency, forceRefresh = false, merge = !rehydrate)

    /** Loads the waiting page: the one [getter] builds from [recency], else [recency] itself. */
    suspend fun loadPendingPage(recency: TurnsQuery, getter: (TurnsQuery) -> TurnsQuery?): Boolean {
        val applied = loadPage(getter(recency) ?: recency, forceRefresh = false, merge = true)
        if (applied) anchorRequest = null
        return applied
    }

    /** Fills the window with the entries loaded and publishes them. */
    suspend fun fillWindowDefault() {
        fillWindow(null, true)
    }

    /** Clears what the last sync left: its flag and its failures. */
    fun resetSyncState() {
        isSyncing = false
        getFailureCount = null
        handleFailure.remove(session.id)
    }

    /** One sync: the latest page loaded, then the window filled. */
    suspend fun performSync() = runSyncJob()

    /** Ends the load phase: the label of the load being applied and the deferred VM adoption are dropped, and no page shows as loading. */
    fun close() {
        pendingLabel = null
        deferredRefresh = false
        isLoadingMore.value = false
    }

    /** Whether the last page loaded had newer turns than it held. */
    private var lastPageHasNewer: Boolean = false

    // The reconcile follow, started where the task's history is loaded.
    /** Reconciles the cached history with the remote after each change to the scope's stored pages (SafeRunner), until cancelled. */
    // The state refresh (the stored session adopted, the latest turns loaded) and a
    // reconcile run when the follow starts; both are cancelled when it ends. Guess: no ParcelSession is given here.
    suspend fun follow() = kotlinx.coroutines.coroutineScope {
        val started = listOf(refreshState(null), reconcile(force = false, dispose = false))
        try {
            SafeRunner(this@HistoryCache, this).run()
        } finally {
            started.forEach { it.cancel() }
        }
    }

    // The members the reconcile and snapshot jobs (SafeRunner, ReconcilePendingLoop, SyncSnapshotsJob) call.

    /** The scope of this history, as the jobs read it. */
    val vmScope: VmHistoryScope get() = scope

    /** The history source as the jobs reach it: the cached session, cached pages saved from the remote, the scope's changes. */
    val remote: Remote by lazy { Remote(api) }

    /** The cache epoch of the last reconcile pass; null before the first. */
    var estimateBytes: Long? = null

    /** The highest history generation reconciled so far. */
    var cacheGeneration: Long = 0L

    /** The number of the latest reconcile pass; an older pass stops when it sees a newer number. */
    var errorCount: Int = 0

    /** The pending page request; a changed cache epoch drops it. */
    val requestState: MutableState<TurnsQuery?> = mutableStateOf(null)

    /** Set while a snapshot sync runs. */
    val syncState: MutableState<Boolean> = mutableStateOf(false)

    /** The stored query a snapshot sync reloads, else null. */
    val turnsQuery: TurnsQuery? get() = requestState.value ?: lastRequest

    /** The stored VM history was adopted: the adoption waits for the next applied load and the owner hears of it. */
    fun markDirty() {
        deferredRefresh = true
        onVmAdopted()
    }

    /** The mode of the history the cache session reported. */
    fun setRemote(mode: RefreshMode) {
        storageMode.value = mode
    }

    /** Applies a page already fetched for [recency]; [rehydrate] replaces the entries shown instead of merging into them. */
    fun applyWindow(recency: TurnsQuery, model: TurnPage, rehydrate: Boolean) {
        lastRequest = recency
        applyPage(recency, model, merge = !rehydrate, ++requestSeq)
    }

    /** What the cache holds for a scope: whether a stored history is there to adopt, its epoch and generation, its mode. */
    data class CachedSession(val adopted: Boolean, val cacheEpoch: Long?, val historySync: RefreshMode, val generation: Long)

    /**
     * The history source the jobs read through; [api] and [delegate] are this holder. Guess: the cache
     * session is the latest cached page (its turns' highest generation is the epoch), saving a query's
     * turns is the source's remote refresh of it, and a selected item's query is its turn's page.
     */
    class Remote(private val source: SecondaryApi) {
        val api: Remote get() = this
        val delegate: Remote get() = this

        suspend fun cacheSession(scope: VmHistoryScope): CachedSession {
            val page = source.latestCachedTurns(scope)
            val generation = page?.turns?.filterIsInstance<VmStoredTurn>()?.maxOfOrNull { it.generation }
            return CachedSession(
                adopted = page != null && page.turns.isNotEmpty(),
                cacheEpoch = generation,
                historySync = if (page != null) RefreshMode.VM_ACTIVE else RefreshMode.VM_PROBING,
                generation = generation ?: 0L,
            )
        }

        /** The stored session of [scope] (StateRefreshJob's first step): the cache session. */
        suspend fun loadSession(scope: VmHistoryScope): CachedSession = cacheSession(scope)

        suspend fun saveCacheTurns(scope: VmHistoryScope, query: TurnsQuery): TurnPage? = source.refreshTurns(scope, query)

        fun observeScope(scope: VmHistoryScope): Flow<TurnPage> = source.pollSession(scope)

        /** The query of [item]'s turn; [older] reads the page before it instead. */
        fun setActive(item: VmTimelineItem, older: Boolean): TurnsQuery? =
            if (older) TurnsQuery(before = item.turnID) else TurnsQuery(turnID = item.turnID)
    }

    /**
     * Reads [query] from the history source and applies it: its turns' items become entries (beside
     * the ones shown when [merge]), ordered by turn. A page whose load a newer one overtook is dropped.
     */
    private suspend fun loadPage(query: TurnsQuery, forceRefresh: Boolean, merge: Boolean): Boolean {
        val seq = ++requestSeq
        lastRequest = query
        val page: TurnPage = api.queryTurns(scope, query, forceRefresh)
        if (seq != requestSeq) return false
        applyPage(query, page, merge, seq)
        return appliedSeq.value == seq
    }

    /**
     * Applies [page] as load [seq] through the history-load task (LoginEventTask kind 1): a blocked
     * history or an overtaken load leaves the entries, an adopted VM history is announced, queued entries replayed.
     */
    private fun applyPage(query: TurnsQuery, page: TurnPage, merge: Boolean, seq: Long) {
        val stored = page.turns.filterIsInstance<VmStoredTurn>()
        if (!merge) pages.clear()
        stored.forEach { pages[it.turn.turnID] = Piece(query, it, null, it.turn.turnID) }
        val loaded = stored.flatMap { st ->
            st.turn.items?.data.orEmpty().map { item ->
                ValueItem(VmTimelineItem(scope, st.turn.turnID, st.turn.turnOrder, st.turn.revision, st.generation, item))
            }
        }
        val loadedLabels = loaded.mapTo(HashSet()) { it.getLabel() }
        val kept = if (merge) items.filterNot { it.getLabel() in loadedLabels } else emptyList()
        lastPageHasNewer = page.hasNewer
        LoginEventTask(this, seq, (kept + loaded).sortedBy { (it as? ValueItem)?.value?.turnOrder.orEmpty() }, query.directionLabel()).invoke()
    }

    // The members StateRefreshJob and ScopeSyncCoroutine read.

    /** Set for the whole of a state refresh (StateRefreshJob); the load's own flag. */
    val isLoading: MutableState<Boolean> get() = loadingState

    /** Set once the first state refresh has ended, whatever its outcome. */
    val isDone: MutableState<Boolean> = mutableStateOf(false)

    /** Set once the scope sync (ScopeSyncCoroutine) has ended, failed or not, so its waiters go on. */
    val scopeSyncedState: MutableState<Boolean> = mutableStateOf(false)

    /** The scope a state refresh loads the stored session of. */
    val applyState: VmHistoryScope get() = scope

    /** Called when a state refresh ends (guess: the handoff is the transcript refresh the owner gave). */
    val getHandoffs: () -> Unit get() = onRefresh

    /** Fetches [query]'s page as a snapshot (the entries shown are replaced when [rehydrate]); whether it was applied. */
    suspend fun fetchSnapshot(query: TurnsQuery, rehydrate: Boolean = false): Boolean = fetchSnapshotDefault(query, rehydrate)

    /** Whether the window still waits for its first entries. */
    fun isFillNeeded(): Boolean = awaitingFill

    /** Fills the window with the default fill. */
    suspend fun fillWindow() = fillWindowDefault()

    /** A state refresh: the stored session adopted, then [session] or the latest turns loaded (StateRefreshJob). */
    fun refreshState(session: app.parcel2.ParcelSession?): Job =
        vmScopeJobs.launch { StateRefreshJob(this@HistoryCache, session).run() }

    /** Waits for [holder]'s scope result and applies it (ScopeSyncCoroutine). */
    fun syncScope(holder: app.parcel2.GateHolder): Job =
        vmScopeJobs.launch { ScopeSyncCoroutine(holder, this@HistoryCache).run() }

    /** Told when access to the history comes back (true) after a restore found it blocked (restoreSession). */
    val onAccessChanged: (Boolean) -> Unit get() = { blocked -> if (blocked) refreshTranscript() }

    /** Access came back: the failures recorded while blocked are dropped. */
    fun onAccessRestored() {
        resetSyncState()
    }

    /** Re-publishes the entries loaded, moving to [focus] (restoreSession passes none). */
    fun items(focus: String?) {
        setFocusTarget(focus)
        entries.value = items
    }

    /**
     * A restore's direct load (ComposerSuspendLambda2 kind 6): [query]'s turns refreshed from the remote store;
     * committed when the store answered (guess: the mode is then VM_ACTIVE, else the mode shown stays).
     */
    suspend fun restoreLoad(query: TurnsQuery): VmRefreshResult {
        val page = api.refreshTurns(scope, query)
        val turnIDs = page?.turns?.filterIsInstance<VmStoredTurn>()?.map { it.turn.turnID }.orEmpty()
        return VmRefreshResult(if (page != null) RefreshMode.VM_ACTIVE else storageMode.value, turnIDs, page != null)
    }

    /** Restores the session's history for load [epoch] (PersistRunner over restoreSession; a newer epoch commits nothing). */
    suspend fun restore(epoch: Long, force: Boolean, request: TurnsQuery, writeAll: Boolean): PageFetchResult =
        PersistRunner(this, epoch, force, request, writeAll).run()

    /** The entries loaded (ReconcileTask reads the first value item's turn from them). */
    @JvmName("loadedItems")
    fun getItems(): List<LabeledItem> = items

    /** Whether a reconcile may fall back to the anchor request (older pages are prefetched). */
    val shouldPrefetchOlder: MutableState<Boolean> = mutableStateOf(true)

    /** Whether a page request waits to be synced. */
    val syncRequested: Boolean get() = requestState.value != null

    /** Whether the last page loaded left newer turns out. */
    fun hasIncompleteSync(): Boolean = lastPageHasNewer

    /** Whether access to the history is blocked, as a state. */
    val blockedState: MutableState<Boolean> get() = accessBlocked

    /** Fills the window after a reconcile that loaded the entries keyed [keys]: the entries are published. */
    suspend fun fillWindow(keys: Set<String>) {
        fillWindow(keys, true)
    }

    /** Reconciles the window with the stored request or the first item's turn (ReconcileTask). */
    fun reconcile(force: Boolean, dispose: Boolean): Job =
        vmScopeJobs.launch { ReconcileTask(this@HistoryCache, force, dispose).run() }

    /** The coroutines these jobs run in; [close] does not end them (guess: the history outlives a closed window). */
    private val vmScopeJobs by lazy {
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main.immediate +
            kotlinx.coroutines.CoroutineExceptionHandler { _, error -> handleLoadError(error) })
    }

    // What resolveInteractiveInputTurn (InputResolveCoroutine) reads and changes.

    /** The scope the input resolution logs and reads under. */
    val identity: VmHistoryScope get() = scope

    /** The turn source an input's turn is resolved from: the cached turn first, the remote when none is cached. */
    val replayRemote: ReplayRemote by lazy { ReplayRemote(api) }

    /** Whether refreshes are held off: access is blocked or the history is suspended. */
    fun isRefreshBlocked(): Boolean = isBlocked() || suspended

    /** Whether the window has loaded entries an input's turn can join (guess: a first page was applied). */
    val attachmentReady: Boolean get() = hasDataLoaded

    /** The input resolutions running, by turn id; each job removes itself when it ends. */
    val pendingInputResolutions: MutableMap<String, Job> = LinkedHashMap()

    /** The live (not yet terminal) turns, by turn id. */
    val activeTurns: MutableMap<String, app.model.VmHistoryTurn> = LinkedHashMap()

    private val mutation = kotlinx.coroutines.sync.Mutex()

    /** Runs [block] alone among the changes to this history's records. */
    suspend fun mutate(block: suspend () -> Unit) = mutation.withLock { block() }

    /** Records [turn] as the latest known form of its turn. */
    fun upsertTurnRecord(turn: app.model.VmHistoryTurn) {
        revisionsByTurn[turn.turnID] = turn.revision
        turnSnapshots[turn.turnID] = turn
        onTurnChanged(turn)
    }

    /** Forgets the record of the turn [turnId]. */
    fun removeTurnRecord(turnId: String) {
        revisionsByTurn.remove(turnId)
        turnSnapshots.remove(turnId)
        onTurnChanged(turnId)
    }

    fun cacheActiveTurn(turn: app.model.VmHistoryTurn) {
        activeTurns[turn.turnID] = turn
    }

    fun removeActiveTurn(turnId: String) {
        activeTurns.remove(turnId)
    }

    /** A refresh failed on the credentials or the scope: the failure goes to the owner as a load error. */
    fun handleRefreshAuthFailure(error: Throwable) = handleLoadError(error)

    /** Resolves the turn an input started (its VM turn [turnId]) once, in this history's jobs. */
    fun resolveInputTurn(turnId: String): Job = pendingInputResolutions[turnId] ?: vmScopeJobs.launch {
        resolveInteractiveInputTurn(this, turnId)
    }.also { pendingInputResolutions[turnId] = it }

    // The live turns' handling of a stream event. A user input whose
    // event names its VM turn has that turn resolved (resolveInputTurn, once per turn); other events leave the
    // history to its reconcile follow. Guess: the input's role and its source's vmTurnID are what mark it.
    fun onLiveEvent(event: app.model.ConversationStreamEvent): Job? {
        val message = event.message ?: return null
        if (!app.model.MessageClassifier.isUserMessage(message)) return null
        val turnId = event.vmSource.vmTurnID ?: message.turnID ?: return null
        return resolveInputTurn(turnId)
    }

    /** The cached turns ([store]) and their remote refresh, over the history source. */
    class ReplayRemote(private val source: SecondaryApi) {
        val store: ReplayRemote get() = this

        /** The cached turn [turnId] of [scope] as the page of its own query holds it; null when none is cached. */
        suspend fun fetchTurn(scope: VmHistoryScope, turnId: String): VmStoredTurn? =
            (source as? app.session2.AsrRepositoryImpl)?.loadTurnsPage(scope, TurnsQuery(turnID = turnId))
                ?.turns?.firstOrNull { it.turn.turnID == turnId }

        /** Refreshes [query]'s turns from the remote into the cache (guess: [autoRetry] is the source's own retry). */
        suspend fun saveTurns(scope: VmHistoryScope, query: TurnsQuery, autoRetry: Boolean): TurnPage? =
            source.refreshTurns(scope, query)
    }
}
