package app.cytalio

import androidx.compose.runtime.mutableStateOf
import com.alnevio.mobile.features.qbot.QbotBotListPage
import com.alnevio.mobile.features.qbot.QbotBotListUpdate
import com.alnevio.mobile.features.qbot.QbotControlProfile
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.message.cache.DebouncedLoader


/** The list's order: the most recently updated bot first. */
private val newestFirst = compareByDescending<QbotProfileResponse> { it.updatedAt }

/** Owns the QBot list page: paged loading, scheduled and manual refresh, and per-bot actions. */
internal class BotListStore(
    private val scope: CoroutineScope, internal val owner: SourceKey,
    internal val repository: QbotRepository, private val settings: QbotConnector,
    private val onUnreadTotal: (Long?) -> Unit,
) {
    internal val page = mutableStateOf<QbotBotListPage?>(null)
    internal val loading = mutableStateOf(false)
    internal val refreshing = mutableStateOf(false)
    internal val appending = mutableStateOf(false)
    internal val manualRefreshing = mutableStateOf(false)
    private val actionInProgress = mutableStateOf(false)
    private val spareOne = mutableStateOf(false)
    private val spareTwo = mutableStateOf(false)
    @JvmField internal var loadJob: Job? = null
    internal var refreshPending = false
    @JvmField internal var active = true
    private var knownKeys: Set<String> = emptySet()
    private var maxPages = 0
    internal val refreshScheduler = DebouncedLoader(scope = scope, action = { startLoad(false) })

    fun isActionInProgress(): Boolean = actionInProgress.value
    fun isLoading(): Boolean = loading.value
    fun getPage(): QbotBotListPage? = page.value

    fun startLoad(append: Boolean) {
        // A running load is not interrupted; the request is only marked pending, as in scheduleRefresh.
        if (loadJob?.isActive == true) { refreshPending = true; return }
        QbotLog.i("qbot list load=started append=${append} has_page=${page.value != null}")
        refreshing.value = true; appending.value = append; loading.value = false
        // The load is the QbotRefreshCoroutine over ListCacheRefresher: a failed or cancelled load keeps
        // the previous cursors and page count, and the refresh flags clear whatever happens.
        loadJob = scope.launch { QbotRefreshCoroutine(this@BotListStore, append) }
    }

    private suspend fun setWorkingState(botId: String, working: Boolean) {
        val session = withTimeout(10_000L) { fetchProfile(botId) }
        val target = if (working) QbotWorkState.Working else QbotWorkState.Resting
        val reported: QbotControlProfile? = try {
            withTimeoutOrNull(32_000L) { session.setWorking(working) }
        } catch (e: Exception) {
            // Transport failures and server errors fall back to polling the state.
            if (e !is IOException && e !is AlnevioNetworkException && (e !is AlnevioHttpException || e.statusCode < 500)) throw e
            null
        }
        // The reported profile is used only if it already shows the target state; otherwise the
        // state is polled for up to 60 seconds, and if it never arrives the change counts as
        // unconfirmed.
        val profile = reported?.takeIf { it.workState == target }
            ?: withTimeoutOrNull(60_000L) { session.awaitWorkState(target) }
            ?: throw QbotStateUnconfirmedException()
        repository.runIfCurrent(owner, botId) { updateBot(botId, { it.withControlProfile(profile) }, false) }
    }

    suspend fun loadPages(append: Boolean): ReadResult {
        val existing = page.value
        val allProfiles = LinkedHashMap<String?, QbotProfileResponse>()
        // A full reload starts with no seen cursors, while an append keeps those already seen so a
        // repeat across calls is still caught.
        val knownKeys = if (append) LinkedHashSet(this.knownKeys) else mutableSetOf()
        if (append && existing != null) existing.bots.forEach { allProfiles[it.botId] = it }
        var cursor: String? = if (append && existing != null) existing.nextCursor else null
        var unread: Long? = existing?.totalUnreadCount
        var pages = 0
        var result: QbotBotListPage
        do {
            result = repository.fetchBotListPage(owner, cursor = cursor)
            // Only a full reload takes the unread total from its first page; an append keeps the
            // total already shown.
            if (!append && pages == 0) unread = result.totalUnreadCount
            result.bots.forEach { profile -> allProfiles[profile.botId] = profile }
            pages++; cursor = result.nextCursor
            // A cursor that was already seen would make paging loop forever.
            if (cursor != null && !knownKeys.add(cursor)) throw AlnevioApiException.invalidResponse
            // After the first load, a full reload re-reads as many pages as were last loaded
            // (maxPages), so a refresh keeps the list as long as before; an append or a first load
            // reads one page.
            val limit = if (append || maxPages < 1) 1 else maxPages
        } while (cursor != null && pages < limit)

        // An append adds its pages to the previous count, so a later full reload re-reads all of
        // them; e.g. 3 pages loaded, then one append, gives 4.
        val pagesRead = if (append) pages + maxPages else pages
        val profiles = allProfiles.values.toList()
        return ReadResult(result.copy(bots = profiles, totalUnreadCount = unread), pagesRead, knownKeys,
            updates = if (append) result.bots else profiles)
    }

    suspend fun fetchProfile(botId: String): QbotSettingsRepository {
        // The list scope may change while the session opens; check before and after.
        if (!repository.runIfCurrent(owner, botId) { }) throw CancellationException("QBot scope changed")
        val session = settings.openSession(botId)
        if (!repository.runIfCurrent(owner, botId) { }) throw CancellationException("QBot scope changed")
        return session
    }

    /** [fetchProfile] under the name its suspension frame calls it: [botId]'s settings session, opened while the list scope holds. */
    suspend fun loadConfig(botId: String): QbotSettingsRepository = fetchProfile(botId)

    /**
     * The list's cached first page, shown while no page shows yet (QbotEnsureLoaded; the frame
     * ConversationLoadContinuation resumes it): [loadCachedPreview]. No request is sent.
     */
    suspend fun readPreview() = loadCachedPreview()

    /** Starts the first load while the list is active, has no page and none is loading. */
    fun warmup() {
        if (active && page.value == null && loadJob?.isActive != true) startLoad(false)
    }

    private suspend fun reportActionFailure(botId: String, action: MenuAction, error: Exception, onFailure: (Throwable) -> Unit) {
        repository.runIfCurrent(owner, null) { onFailure(error) }
    }

    private suspend fun loadCachedPreview() {
        QbotLog.i("qbot list_cache phase=preview_read")
        val preview = repository.readListPreview(owner)
        // The cached preview only fills an empty page and never replaces loaded data.
        repository.runIfCurrent(owner, null) { if (getPage() == null) page.value = preview.page }
    }

    internal suspend fun performAction(botId: String, action: MenuAction, onDeleted: (String) -> Unit) {
        if (action != MenuAction.Delete) {
            val update: QbotBotListUpdate = repository.applyAction(owner, botId, action)
            repository.runIfCurrent(owner, botId) { update.profile?.let { profile -> updateBot(botId, { profile }, true) } }
            return
        }
        val session = fetchProfile(botId)
        session.deleteBot { removeBot(botId); onDeleted(botId) }
    }

    fun runBotAction(botId: String, action: MenuAction,
        onSettings: (QbotSettingsRepository) -> Unit, onDeleted: (String) -> Unit, onFailure: (Throwable) -> Unit) {
        // Actions apply only to bots in the current page and are ignored while another action
        // runs.
        val target = page.value?.bots?.find { it.botId == botId } ?: return
        if (isActionInProgress() || !isActionAllowed(target, action)) { return }

        if (action == MenuAction.Settings) {
            scope.launch {
                try {
                    val session = fetchProfile(botId)
                    onSettings(session)
                } catch (e: CancellationException) { throw e
                } catch (e: Exception) { reportActionFailure(botId, action, e, onFailure) }
            }
            return
        }

        // Other actions stop any running or scheduled list load first.
        refreshScheduler.reset(); loadJob?.cancel(); loadJob = null; refreshPending = false
        refreshing.value = false; appending.value = false; manualRefreshing.value = false

        actionInProgress.value = true
        // The action's body is the DeleteBotLambda: pause and resume through setWorkingState, the
        // rest through performAction; a failure goes to onFailure, and the list reloads once it is done.
        scope.launch {
            DeleteBotLambda(action, this@BotListStore, botId, { onFailure(it as Throwable) }, { onDeleted(it as String) }).run()
        }
    }

    /** Whether the list menu offers [action] for [bot] in its present state (pinned, unread, paused, in transition). */
    private fun isActionAllowed(bot: QbotProfileResponse, action: MenuAction): Boolean {
        val unread = (bot.unreadCount ?: 0L) > 0L || bot.markedUnread == true
        val settled = bot.transition == null && bot.status != "deleting"
        return when (action) {
            MenuAction.Pin -> bot.pinned != true
            MenuAction.Unpin -> bot.pinned == true
            MenuAction.MarkRead -> unread
            MenuAction.MarkUnread -> !unread
            MenuAction.Pause -> settled && bot.status != "paused"
            MenuAction.Resume -> settled && bot.status == "paused"
            MenuAction.Settings, MenuAction.Delete -> bot.status != "deleting"
        }
    }

    /**
     * The list made active ([wantLoading]) or not (ToggleCoroutine's call, a guess from its names): made
     * active, a list with no page starts its first load and this waits for the load that runs.
     */
    internal suspend fun toggleLoading(wantLoading: Boolean) {
        setActive(wantLoading)
        if (wantLoading) { warmup(); loadJob?.join() }
    }

    companion object {
        @JvmStatic
        suspend fun readPreview(store: BotListStore) = store.readPreview()

        /** [store]'s [toggleLoading] given its caller's frame (ToggleCoroutine) as the continuation it resumes. */
        @JvmStatic
        fun toggleLoading(store: BotListStore, wantLoading: Boolean, continuation: kotlin.coroutines.Continuation<Any?>): Any? =
            (suspend { store.toggleLoading(wantLoading) }).startCoroutineUninterceptedOrReturn(continuation)

        /** [store]'s list action [action] on [botId], as its suspension frame (ResumableStateCall) calls it: the forwarder [fetch]. */
        @JvmStatic
        suspend fun performAction(store: BotListStore, botId: String, action: MenuAction, onDeleted: (String) -> Unit) =
            store.fetch(botId, action, onDeleted)

        /** [store]'s pause ([working] false) or resume of [botId], as its suspension frame (BotListFetchContinuation) calls it. */
        @JvmStatic
        suspend fun setWorkingState(store: BotListStore, botId: String, working: Boolean) = store.setWorkingState(botId, working)

        /** [store]'s [handleError], in the static form the list's action jobs call it (SubmitWithFallbackJob). */
        internal suspend fun handleError(store: BotListStore, botId: String, action: MenuAction, error: Exception, onFailure: (Throwable) -> Unit) =
            store.handleError(botId, action, error, onFailure)
    }

    fun manualRefresh() {
        if (page.value == null || manualRefreshing.value) { return }
        manualRefreshing.value = true
        QbotLog.i("qbot list event=manual_refresh")
        // If a plain load is already running, this refresh is satisfied by it and manualRefreshing
        // is cleared when it ends; an append does not refresh, so a new load is scheduled.
        if (!refreshing.value || appending.value) { scheduleRefresh(force = true) }
    }

    fun removeBot(botId: String) {
        page.value = page.value?.let { current ->
            current.copy(bots = current.bots.filter { it.botId != botId }, nextCursor = null)
        }
    }

    fun updateBot(botId: String, transform: (QbotProfileResponse) -> QbotProfileResponse, resort: Boolean) {
        val current = page.value ?: return
        var bots: List<QbotProfileResponse> = current.bots.map { if (it.botId == botId) transform(it) else it }
        if (resort) {
            bots = bots.sortedWith(newestFirst)
        }
        // Clearing nextCursor stops appends after a local edit, since the server cursor no longer
        // matches the edited list.
        page.value = current.copy(bots = bots, nextCursor = null)
    }

    fun scheduleRefresh(force: Boolean) {
        if (!active || isActionInProgress()) { refreshPending = true; return }
        // A running load is not interrupted; the request is only marked pending.
        if (loadJob?.isActive == true) { refreshPending = true; return }
        // Delivery is ensured when there is no page yet or the refresh is forced.
        refreshScheduler.requestReload(urgentEvent = page.value == null || force)
    }

    fun setActive(p: Boolean) {
        if (active == p) return; active = p
        QbotLog.state("qbot list active=$p")
        // Going inactive drops pending refreshes and clears every refresh flag.
        if (!p) { refreshScheduler.reset(); loadJob?.cancel(); loadJob = null; refreshPending = false; refreshing.value = false; appending.value = false; manualRefreshing.value = false }
    }

    fun setActionInProgress(inProgress: Boolean) { actionInProgress.value = inProgress }


    // The members DeleteBotLambda (a list action's body) calls.
    /** Pauses ([resume] false) or resumes [botId] (the list's pause and resume actions). */
    internal suspend fun fetchProfile(botId: String, resume: Boolean) = setWorkingState(botId, resume)

    /** A failed list action on [botId]: its error goes to [onFailure] while the list's scope holds. */
    internal suspend fun handleError(botId: String, action: MenuAction, error: Exception, onFailure: (Throwable) -> Unit) =
        reportActionFailure(botId, action, error, onFailure)

    // The members the list's refresh (QbotRefreshCoroutine over ListCacheRefresher) calls.
    /** The settings connector a list action opens a bot's session through (SubmitWithFallbackJob). */
    internal val botContext: QbotConnector get() = settings

    /** The list's owner as the refresher names it: the account and server its cache and checks are kept under. */
    internal val botId: SourceKey get() = owner

    /** The list's first page when none shows yet (QbotEnsureLoaded), run beside a refresh's own request. */
    internal suspend fun requestClientTimeoutEnsureLoaded() = QbotEnsureLoaded(this).run()

    /** One load of the list ([loadPages]; an [append] or a full reload) with the bots a full reload no longer lists. */
    internal suspend fun requestQbotEnsureLoaded(append: Boolean): ReadResult {
        val before = page.value?.bots.orEmpty().mapNotNull { it.botId }.toSet()
        val result = loadPages(append)
        return if (append) result else result.copy(evictedBotIds = before - result.page.bots.mapNotNull { it.botId }.toSet())
    }

    /** Shows a load's [result]: its cursors and page count are kept for the next load, its page and unread total shown. */
    internal fun applyListResponse(result: ReadResult, append: Boolean) {
        knownKeys = result.cursors; maxPages = result.loadedPages
        page.value = result.page
        onUnreadTotal(result.page.totalUnreadCount)
    }
}

/** [BotListStore.scheduleRefresh] under the argument name DeleteBotLambda passes: [immediate] forces the reload. */
internal fun BotListStore.scheduleRefresh(immediate: Boolean) = scheduleRefresh(force = immediate)
