package app.cytalio

import app.startup.AppScope
import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import app.network.httpStatus
import com.alnevio.mobile.R
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotSchedule
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds one schedule's state. Every coroutine captures the generation at start and applies its
 * result only while that generation is current, so pause, reset and delete void late results.
 */
/** The schedule frames' name for the schedule view model. */
internal typealias ScheduleLoader = QbotScheduleViewModel

class QbotScheduleViewModel(
    private val scope: AppScope,
    private val onOpenScheduleDetail: (QbotSchedule) -> Unit,
    private val onScheduleChanged: (QbotSchedule) -> Unit,
    private val onScheduleDeleted: (String) -> Unit,
    internal val currentCard: (String) -> QbotItem?,
    private val onItemChanged: (QbotItem) -> Unit,
    private val onScheduleLoaded: (QbotSchedule) -> Unit,
    private var onEditReferenceResult: (QbotScheduleState, AgentTurnResult?) -> Unit,
) {
    /**
     * The form the schedule list (ScheduleManager) builds it in: a changed schedule goes back to the list, a
     * deleted one is removed from it; the list hands in no card lookup.
     */
    constructor(
        scope: AppScope,
        repository: ConnectorRepository,
        onScheduleUpdated: (QbotSchedule) -> Unit,
        onScheduleRemoved: (String) -> Unit,
        cacheRepository: ConnectorRepository,
        callbacks: QbotCallbackHandler,
        currentCard: ((String) -> QbotItem?)?,
        dispatcher: app.bridge.DispatchingFunctionReference,
    ) : this(
        scope,
        onOpenScheduleDetail = {},
        onScheduleChanged = onScheduleUpdated,
        onScheduleDeleted = onScheduleRemoved,
        currentCard = currentCard ?: { null },
        onItemChanged = {},
        onScheduleLoaded = onScheduleUpdated,
        onEditReferenceResult = { _, _ -> },
    ) {
        editCallbacks = callbacks
        onEditReferenceResult = ::handOnEditReference
    }

    /** Where the list form hands a schedule's edit reference (the conversation's quote of it, QbotCallbackHandler). */
    private var editCallbacks: QbotCallbackHandler? = null

    /** The account the schedule list shows; set by the list when its account changes. */
    internal var account: Account? = null

    /** The list page the shown schedule was opened from; cleared when the list resets. */
    internal var page: com.alnevio.mobile.features.qbot.QbotSchedulePage? = null

    private val state = MutableStateFlow(QbotScheduleState())
    val uiState: StateFlow<QbotScheduleState> = state.asStateFlow()
    private var session: AuthSession? = null
    internal var resumed = false
    /**
     * Bumped by pause, reset and delete; results started under an older value are dropped.
     */
    internal var generation = 0

    /** The schedule load's gate, by the settings' refresh key (LoadScheduleEffect). */
    internal val gate = RefreshGate()
    private var job: Job? = null
    /**
     * A requested active state held until a load finishes; applied only if no refresh is pending
     * and the detail load did not fail.
     */
    private var pendingResume: Boolean? = null

    /**
     * Ready only while resumed, not deleted and with no job running.
     */
    fun isReady(): Boolean = resumed && !state.value.isDeleted && job?.isActive != true

    fun setResumed(active: Boolean) {
        if (resumed == active) return
        resumed = active
        if (!active) {
            pause()
        } else if (session != null && state.value.id != null && state.value.needsRefresh) {
            AppLogger.log(LogLevel.INFO, TAG, "qbot_schedule event=resume_refresh", null)
            load()
        }
    }

    fun attachSession(value: AuthSession?) {
        // A different session drops all state so nothing read with the old session leaks into the
        // new one; the same instance keeps it.
        if (session != null && session !== value) {
            reset()
            session = null
        }
        session = value
        if (resumed && state.value.needsRefresh) load()
    }

    fun setSchedule(id: String, item: QbotItem?, schedule: QbotSchedule?) {
        if (id.isBlank()) return
        reset()
        state.value = QbotScheduleState(id = id, item = item, listSummary = schedule)
        // A list summary already marked deleted goes straight to delete instead of a load.
        if (state.value.isDeleted) {
            delete()
        } else {
            load()
        }
    }

    fun load() {
        val current = state.value
        if (current.isDeleted) return
        val id = current.id ?: return
        val authSession = session
        // Without a session or while paused the load is deferred: needsRefresh is set, and the
        // error shows only when there is nothing to display.
        if (!resumed || authSession == null) {
            state.value = current.copy(
                needsRefresh = true,
                detailLoadFailed = current.detailLoadFailed || current.hasContent(),
                error = if (!current.hasContent()) R.string.qbot_tool_schedule_load_failed else null,
            )
            AppLogger.log(LogLevel.INFO, TAG, "qbot_schedule event=load_skipped reason=unavailable has_summary=${current.hasContent()}", null)
            return
        }
        // One job at a time; a running job makes this a no-op.
        if (job?.isActive == true) return
        val generationAtStart = generation
        // Captured so finishLoad can tell whether the list item moved on during the load.
        val revision = current.item?.revision
        state.value = current.copy(loadingDetail = true)
        // Started lazily so job is assigned before the body can run and clear it.
        scope.launch(start = CoroutineStart.LAZY) {
            // A load for a list item runs the schedule frame, which applies the detail only while the item keeps this revision.
            if (revision != null) return@launch scheduleLoadCoroutine(authSession.repository, id, generationAtStart, revision)
            val detail = authSession.readSchedule(id)
            runIfCurrent(generationAtStart, authSession) {
                val latest = state.value
                state.value = latest.copy(
                    detail = detail ?: latest.detail,
                    listSummary = detail ?: latest.listSummary,
                    detailLoadFailed = detail == null && (latest.detailLoadFailed || latest.hasContent()),
                    error = if (detail != null || latest.hasContent()) null else R.string.qbot_tool_schedule_load_failed,
                )
                if (detail != null) onScheduleLoaded(detail)
                finishLoad(generationAtStart, revision)
            }
        }.also { job = it }.start()
    }

    // Ends a detail load; loads again when the list item's revision changed while loading.
    private fun finishLoad(generationAtStart: Int, revision: String?) {
        // A stale load must not clear job or flags owned by a newer generation.
        if (generationAtStart != generation) return
        job = null
        val current = state.value
        val sameRevision = revision == current.item?.revision
        state.value = current.copy(
            loadingDetail = false,
            loadingEdit = false,
            changing = false,
            needsRefresh = current.needsRefresh || !sameRevision,
        )
        // Revision changed during the load, for example "3" to "4": the result may be outdated, so
        // load again.
        if (!sameRevision) {
            load()
            return
        }
        pendingResume?.let { activeState ->
            pendingResume = null
            if (!state.value.needsRefresh && !state.value.detailLoadFailed) {
                setScheduleActive(activeState)
            }
        }
    }

    fun setScheduleActive(active: Boolean) {
        // Already in the requested state: nothing to do.
        if ((state.value.detail?.status == "active") == active) return
        val changeStatus: suspend (AuthSession, QbotSchedule, String) -> QbotSchedule? = { client, schedule, version ->
            client.changeSchedule(schedule.id, active, version)
        }
        // Changes are refused while paused, deleted, busy or awaiting a refresh.
        if (session == null || !resumed || state.value.isDeleted || state.value.isLoading || state.value.changing || state.value.needsRefresh) return
        val current = state.value
        val detail = current.detail ?: return
        // The update timestamp is sent as the expected version; only active or paused schedules
        // with a non-blank one can change.
        val expectedVersion = detail.updatedAt?.takeIf { it.isNotBlank() && detail.status in setOf("active", "paused") } ?: return
        if (job?.isActive == true) return
        val schedule = current.item ?: findItem(detail.id, null)
        val authSession = session ?: return
        val generationAtStart = generation
        state.value = current.copy(changing = true, error = null)
        scope.launch(start = CoroutineStart.LAZY) {
            val updated = changeStatus(authSession, detail, expectedVersion)
            runIfCurrent(generationAtStart, authSession) {
                job = null
                val latest = state.value
                state.value = latest.copy(
                    detail = updated ?: latest.detail,
                    listSummary = updated ?: latest.listSummary,
                    changing = false,
                    needsRefresh = latest.needsRefresh || updated == null,
                )
                if (updated != null) onScheduleChanged(updated)
            }
            // Runs after the result is applied, outside the generation check; refreshItem checks
            // the generation itself.
            refreshItem(authSession, generationAtStart, schedule)
        }.also { job = it }.start()
    }

    // Refreshes the list item after a change; a timeout or failure only defers the refresh.
    private suspend fun refreshItem(authSession: AuthSession, generationAtStart: Int, item: QbotItem?) {
        if (item == null || generationAtStart != generation) return
        try {
            // Waits at most 30 seconds; a null result leaves the item as is.
            val refreshed = withTimeout(30_000L) { authSession.refreshItem(item) } ?: return
            runIfCurrent(generationAtStart, authSession) { onItemChanged(refreshed) }
        } catch (timeout: TimeoutCancellationException) {
            AppLogger.log(LogLevel.INFO, TAG, "qbot_schedule event=item_refresh_deferred", null)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Exception) {
            AppLogger.log(LogLevel.INFO, TAG, "qbot_schedule event=item_refresh_deferred", null)
        }
    }

    // Runs the block inside the session while the generation it was started for is still current.
    private suspend fun runIfCurrent(generationAtStart: Int, authSession: AuthSession, block: () -> Unit) {
        authSession.repository.checkAccount { if (generationAtStart == generation) block() }
    }

    fun delete() {
        pendingResume = null
        // Bumped first so in-flight results never overwrite the deleted state.
        generation += 1
        job?.cancel()
        job = null
        val current = state.value
        // Without any summary a minimal deleted record is built from the id and item title.
        val deleted = (current.detail ?: current.listSummary)?.copy(status = "deleted", triggerPolicy = null)
            ?: current.id?.let { QbotSchedule(id = it, name = current.item?.summary?.title.orEmpty(), status = "deleted") }
        state.value = current.copy(
            detail = deleted,
            listSummary = deleted,
            loadingDetail = false,
            loadingEdit = false,
            changing = false,
            needsRefresh = false,
            detailLoadFailed = false,
            error = null,
        )
        current.id?.let { onScheduleDeleted(it) }
        AppLogger.log(LogLevel.INFO, TAG, "qbot_schedule event=vm_deleted", null)
    }

    fun onListUpdated(items: ArrayList<QbotItem>) {
        val current = state.value
        if (current.isDeleted) return
        val id = current.id
        val currentItem = current.item
        val item = items.firstOrNull { candidate ->
            if (currentItem != null) candidate.itemId == currentItem.itemId
            else id != null && candidate.kind == "schedule" && candidate.source["schedule_id"] == id
        } ?: return
        // Only strictly newer revisions are applied; equal or older ones are ignored.
        if (currentItem != null && QbotItemUtils.compareDecimal(item.revision, currentItem.revision) <= 0) return
        // An item removed or no longer a schedule drops the state entirely.
        if (item.deleted || item.kind != "schedule") {
            reset()
            return
        }
        // Stores the item first so delete builds the deleted record with its title.
        if (item.summary?.status == "deleted") {
            state.value = current.copy(item = item)
            delete()
            return
        }
        state.value = current.copy(item = item, needsRefresh = true)
        load()
    }

    /**
     * Prefers the card from currentCard, then the held item; itemId, when given, must match too.
     */
    fun findItem(id: String?, itemId: String?): QbotItem? {
        if (id != null) {
            currentCard(id)?.let { item ->
                if (item.matchesId(id) && (itemId == null || item.itemId == itemId)) return item
            }
        }
        val item = state.value.item ?: return null
        val matched = item.matchesId(id) && (itemId == null || item.itemId == itemId)
        return item.takeIf { matched }
    }

    fun loadSchedule(id: String, openAfterLoad: Boolean) {
        if (!resumed || job?.isActive == true) return
        // Opening a schedule starts from a clean state and a new generation.
        if (openAfterLoad) reset()
        val authSession = session ?: return
        val generationAtStart = generation
        val current = state.value
        val item = current.item ?: findItem(id, null)
        state.value = current.copy(id = id, changing = true, error = null)
        scope.launch(start = CoroutineStart.LAZY) {
            val schedule = authSession.scheduleDetail(id)
            runIfCurrent(generationAtStart, authSession) {
                job = null
                val latest = state.value
                state.value = latest.copy(
                    detail = schedule ?: latest.detail,
                    listSummary = schedule ?: latest.listSummary,
                    changing = false,
                    detailLoadFailed = schedule == null,
                )
                if (openAfterLoad && schedule != null) onOpenScheduleDetail(schedule)
            }
            refreshItem(authSession, generationAtStart, item)
        }.also { job = it }.start()
    }

    fun startRefresh(updatedAt: String?) {
        val current = state.value
        val authSession = session ?: return
        if (!resumed || current.isDeleted || current.isLoading || current.changing || job?.isActive == true) return
        if (current.id == null && current.item == null) return
        val generationAtStart = generation
        state.value = current.copy(loadingEdit = true, error = null)
        scope.launch(start = CoroutineStart.LAZY) {
            // Uses the state captured at start, not the latest, and passes it to the callback.
            val result = authSession.editReference(current.id, current.item?.itemId, updatedAt)
            runIfCurrent(generationAtStart, authSession) {
                job = null
                val latest = state.value
                state.value = latest.copy(loadingEdit = false)
                onEditReferenceResult(current, result)
            }
        }.also { job = it }.start()
    }

    private fun pause() {
        pendingResume = null
        val current = state.value
        if (current.id == null) return
        AppLogger.log(LogLevel.INFO, TAG, "qbot_schedule event=pause changing=${current.changing}", null)
        // Invalidates running work; resume reloads because needsRefresh is set.
        generation += 1
        job?.cancel()
        job = null
        state.value = current.copy(
            loadingDetail = false,
            loadingEdit = false,
            changing = false,
            needsRefresh = true,
            error = if (current.changing) R.string.qbot_refreshing else current.error,
        )
    }

    /** The label the schedule sheet's edit action was started with. */
    var editLabel: String? = null
        private set

    /** Editing needs the loaded schedule and no work running. */
    fun canEdit(): Boolean = isReady() && state.value.detail != null

    /** Starts editing: the schedule's edit reference is loaded, then handed to the editor. */
    fun startEdit(label: String?) {
        editLabel = label
        startRefresh(state.value.detail?.updatedAt)
    }

    /**
     * The sheet's delete: the schedule is deleted at the server as the list's row deletes it, then [delete] marks it
     * deleted and the list reloads. A refused delete leaves it shown with qbot_schedule_delete_unknown (a guess at
     * the message).
     */
    fun deleteCurrent() {
        val id = state.value.id ?: return
        val authSession = session ?: return
        val generationAtStart = generation
        scope.launch {
            val deleted = authSession.deleteSchedule(id)
            runIfCurrent(generationAtStart, authSession) {
                if (deleted) delete() else state.value = state.value.copy(error = R.string.qbot_schedule_delete_unknown)
            }
        }
    }

    /**
     * The edit reference [startEdit] loaded: the edit step (CallbackTask kind 23) quotes the
     * schedule's message under the edit label, through [closeManager] and [onEditReference].
     */
    private fun handOnEditReference(captured: QbotScheduleState, result: AgentTurnResult?) {
        val id = captured.id ?: return
        val schedule = kotlin.jvm.internal.Ref.ObjectRef<QbotSchedule?>().apply { element = result?.schedule }
        app.session.CallbackTask(schedule, this, id, editLabel, 23)()
    }

    /** The schedule's state, as the edit step writes its refusal into it. */
    internal val uiStateStore: MutableStateFlow<QbotScheduleState> get() = state

    /** Before an edit is handed on, the sheet lets its schedule go (the list closes in the handler): a guess. */
    internal fun closeManager() = dismiss()

    /** The edit's quote of the schedule's message goes to the conversation's composer. */
    internal fun onEditReference(quote: com.alnevio.mobile.features.qbot.QbotQuote) {
        editCallbacks?.invoke(quote)
    }

    fun change(active: Boolean) = setScheduleActive(active)

    fun refresh() = load()

    /** The sheet was dismissed: the schedule is let go. */
    fun dismiss() = reset()

    /** The running refresh, if any (a second one waits for it). */
    internal val refreshJob: Job? get() = job

    /** Replaces the shown state ([expected] null: whatever it is now; else only while it is still [expected]). */
    internal fun setState(expected: QbotScheduleState?, value: QbotScheduleState) {
        if (expected == null) state.value = value else state.compareAndSet(expected, value)
    }

    /** A schedule loaded for the shown detail is handed on to the screen. */
    internal fun onChange(schedule: QbotSchedule) = onScheduleLoaded(schedule)

    internal fun reset() {
        pendingResume = null
        generation += 1
        job?.cancel()
        job = null
        state.value = QbotScheduleState()
    }

    /** Runs [block] under [account] while [generation] is still current (the schedule frames' form of runIfCurrent). */
    internal suspend fun collectWithGeneration(generation: Int, account: Account, block: () -> Any?) {
        account.checkAccount { if (generation == this.generation) block() }
    }

    /** A change ScheduleChangeJob saved for the card [item]: the schedule as the server now has it is shown and handed on. */
    internal fun applyScheduleChange(latest: QbotSchedule, item: QbotItem) {
        job = null
        state.value = state.value.copy(detail = latest, listSummary = latest, changing = false)
        onScheduleChanged(latest)
    }

    /** A change ScheduleChangeJob could not confirm for [schedule]: the detail is kept and marked for a refresh. */
    internal fun applyScheduleError(error: Exception, schedule: QbotSchedule) {
        job = null
        state.value = state.value.copy(changing = false, needsRefresh = true)
    }

    /** After a change: the card [item] is read again for the list under [account] while [generation] is current. */
    internal suspend fun refreshItemAfterDelay(account: Account, generation: Int, item: QbotItem?) =
        refreshItem(AuthSession(account), generation, item)

    /** A change or load started under [generation] ended: [finishLoad] for the card's [revision]. */
    internal fun onItemLoaded(generation: Int, revision: String?) = finishLoad(generation, revision)

    /**
     * A failed detail load for the item at [revision] (CallbackTask kind 24); a failure for another revision than the
     * one shown is ignored. A 404 means the schedule is already gone: it is removed as a delete removes it.
     */
    internal fun applyLoadError(revision: String, error: Exception, scheduleId: String) {
        val latest = state.value
        if (revision != latest.item?.revision || latest.id != scheduleId) return
        if (error.httpStatus() == 404) {
            delete()
            return
        }
        state.value = latest.copy(
            detailLoadFailed = latest.detailLoadFailed || latest.hasContent(),
            error = R.string.qbot_card_refresh_failed,
        )
    }

    companion object {
        private const val TAG = "Alnevio.State"

        /** A detail load started under [generation] ended (however it ended): [finishLoad] for the item's [revision]. */
        @JvmStatic
        internal fun onItemLoaded(loader: QbotScheduleViewModel, generation: Int, revision: String?) =
            loader.finishLoad(generation, revision)

        /** Refreshes [item] in the list after a change, under [authSession] while [generation] is current (its frame's name). */
        @JvmStatic
        suspend fun updateSchedule(viewModel: QbotScheduleViewModel, authSession: AuthSession?, generation: Int, item: QbotItem?) {
            viewModel.refreshItem(authSession ?: return, generation, item)
        }
    }
}
