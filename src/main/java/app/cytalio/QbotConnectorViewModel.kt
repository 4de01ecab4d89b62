/*
 * Keeps per-connector UI state for one account: a map of entries keyed by item id and the selected
 * id, both exposed as StateFlows. attach picks the account, and setActive starts collecting
 * repository items into syncItems, which admits newer revisions and queues reloads for the
 * selected connector. openDetails selects one connector, and prefetch and launchLoad run its
 * reload in a coroutine, with at most two running at once. Each load captures the account and
 * generation, and checkActive applies its result only if neither has changed since. applyCard and
 * onRequestFailed fold card results and request errors into an entry's phase, form and error
 * fields.
 */
package app.cytalio

import app.diagnostics.AppLogger
import com.alnevio.mobile.features.qbot.QbotConnectorCard
import com.alnevio.mobile.features.qbot.QbotItem
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.startup.AppScope

internal class QbotConnectorViewModel(
    private val scope: AppScope,
    private val repository: ConnectorRepository,
) {
    internal val dispatcher = ClockMillisFunction

    /**
     * Keyed by item itemId; updateEntry and removeConnector replace the whole map so collectors
     * get a new value.
     */
    private val entriesFlow = MutableStateFlow<Map<String, ConnectorEntry>>(emptyMap())
    val entries: StateFlow<Map<String, ConnectorEntry>> = entriesFlow.asStateFlow()
    private val selectedIdFlow = MutableStateFlow<String?>(null)
    val selectedId: StateFlow<String?> = selectedIdFlow.asStateFlow()
    /**
     * Collection of repository.items started by setActive(true); cancelled by resetAll.
     */
    private var syncJob: Job? = null
    private var account: Account? = null
    /**
     * Bumped by resetAll; a load that captured an older value is rejected in checkActive.
     */
    internal var generation = 0
    internal var active = false
    /**
     * Only items in this set or the selected one get entries added or updated by syncItems.
     */
    internal var pendingIds = emptySet<String>()
    internal var detailsId: String? = null
    /**
     * One job per item id; finished jobs stay in the map until they are removed or cleared, so
     * launchLoad's size check counts them too.
     */
    internal val loadJobs = mutableMapOf<String, Job>()
    /**
     * Items whose load was forced; launchLoad never evicts these and does not replace their
     * running job.
     */
    internal val pendingDetailIds = mutableSetOf<String>()
    internal val refreshTimes = mutableMapOf<String, Long>()
    private val cooldowns = mutableMapOf<String, Long>()
    /**
     * Items waiting for a load because prefetch found two loads already running.
     */
    internal val queuedIds = mutableSetOf<String>()

    /** The account whose connectors show (the conversation's connectTo); another account drops all of the last one's state. */
    fun attach(next: Account?) {
        // Identity comparison: passing the same instance keeps all state, while any other value
        // (null included) clears it through reset before storing the new account.
        if (account === next) return
        reset()
        account = next
    }

    fun setActive(nextActive: Boolean) {
        if (active == nextActive) return
        // Turning on without an account leaves active false and falls through to resetAll.
        active = nextActive && account != null
        if (!active) {
            resetAll()
            return
        }
        // A detailsId held over from before is consumed once and prefetched; prefetch ignores it
        // if its entry is gone.
        val current = detailsId
        detailsId = null
        current?.let(::prefetch)
        syncJob = scope.launch {
            repository.items.collect { items -> syncItems(ArrayList(items)) }
        }
        // The selected connector's card is polled while active (pollConnectors, once a second).
        scope.launch { pollConnectors() }
    }

    fun syncItems(items: ArrayList<QbotItem>) {
        // Non-connector items pass only when already tracked, so they reach the deleted or kind
        // check below and remove that entry.
        val visible = items.filter { item ->
            item.kind == "connector" ||
                entriesFlow.value.containsKey(item.itemId)
        }
        visible.forEach { item ->
            val current = entriesFlow.value[item.itemId]
            // Revisions compare as decimals: tracked "5" against incoming "5" or "4" skips the
            // item; incoming "6" goes on.
            if (
                current != null &&
                QbotItemUtils.compareDecimal(item.revision, current.item.revision) <= 0
            ) {
                return@forEach
            }
            if (item.deleted || item.kind != "connector") {
                removeConnector(item.itemId)
                return@forEach
            }
            // Untracked or unselected connectors are not added, even at a newer revision.
            if (item.itemId !in pendingIds && item.itemId != selectedIdFlow.value) {
                return@forEach
            }
            val old = current
            // A changed cardId drops the old entry, its jobs and its selection, so the entry below
            // is rebuilt from scratch.
            if (old != null && old.item.cardId != item.cardId) {
                removeConnector(item.itemId)
            }
            val previous = entriesFlow.value[item.itemId]
            // True only when an existing entry is overtaken by a newer revision; a newly created
            // entry never counts as remote.
            val remote = previous != null &&
                QbotItemUtils.compareDecimal(item.revision, previous.item.revision) > 0
            updateEntry(
                previous?.copy(
                    item = item,
                    refreshReady = previous.refreshReady || remote,
                ) ?: ConnectorEntry(item),
            )
            // A reload is queued on a newer revision, or when the item's action version is above
            // the stored card version (0 with no card).
            if (remote || (
                    item.buildConnectorAction()?.let { action ->
                        action.version > (previous?.card?.version ?: 0L)
                    } ?: false
                )
            ) {
                refreshTimes[item.itemId] = 0L
                queuedIds += item.itemId
                refreshIfSelected(item.itemId)
            }
        }
    }

    fun openDetails(item: QbotItem) {
        val itemId = item.itemId
        // Only a live, undeleted item with a card can be opened while active.
        if (!active || item.deleted || item.cardId == null) return
        clearSelection()
        val current = entriesFlow.value[itemId]
        // A cached item at the same or a higher revision is kept over the passed one: cached "7"
        // against passed "6" keeps "7".
        val freshItem = current?.item?.takeIf { cached ->
            QbotItemUtils.compareDecimal(cached.revision, item.revision) >= 0
        } ?: item
        if (current?.item?.cardId != freshItem.cardId) {
            removeConnector(itemId)
        }
        val previous = entriesFlow.value[itemId]
        selectedIdFlow.value = itemId
        updateEntry(
            previous?.copy(
                item = freshItem,
                refreshReady = previous.refreshReady ||
                    freshItem.revision != previous.item.revision,
            ) ?: ConnectorEntry(freshItem),
        )
        AppLogger.i(TAG, "qbot_connector event=details_opened")
        refreshIfSelected(itemId)
    }

    /**
     * Cancels the selected item's load and drops its form and key input, but keeps the entry and
     * its card.
     */
    fun clearSelection() {
        val itemId = selectedIdFlow.value ?: return
        if (detailsId == itemId) detailsId = null
        queuedIds -= itemId
        loadJobs.remove(itemId)?.cancel()
        pendingDetailIds -= itemId
        entriesFlow.value[itemId]?.let { entry ->
            updateEntry(
                entry.copy(phase = ConnectorStatus.Idle, formType = null, keyInput = ""),
            )
        }
        selectedIdFlow.value = null
    }

    /**
     * Clears any form and input and records the error value 2131887396 on the entry.
     */
    fun markIdle(itemId: String) {
        entriesFlow.value[itemId]?.let { entry ->
            updateEntry(
                entry.copy(
                    phase = ConnectorStatus.Idle,
                    errorRes = 2131887396,
                    formType = null,
                    keyInput = "",
                ),
            )
        }
    }

    /**
     * Unlike resetAll, also forgets the account, every entry and the refresh and cooldown maps.
     */
    fun reset() {
        active = false
        account = null
        detailsId = null
        resetAll()
        pendingIds = emptySet()
        entriesFlow.value = emptyMap()
        refreshTimes.clear()
        cooldowns.clear()
    }

    fun refreshIfSelected(itemId: String) {
        if (selectedIdFlow.value == itemId) prefetch(itemId)
    }

    /**
     * Starts a load when fewer than two loads are active and none is active for this item;
     * otherwise the item is queued.
     */
    private fun prefetch(itemId: String) {
        if (!active || itemId !in entriesFlow.value) return
        if (loadJobs.values.count { it.isActive } < 2 && loadJobs[itemId]?.isActive != true) {
            queuedIds -= itemId
            launchLoad(itemId, false) { currentAccount, currentGeneration ->
                refreshVmItem(currentAccount, currentGeneration, itemId)
            }
        } else {
            queuedIds += itemId
        }
    }

    private fun resetAll() {
        // Bumping first means any load still finishing fails checkActive instead of writing state.
        generation += 1
        syncJob?.cancel()
        syncJob = null
        loadJobs.values.forEach { it.cancel() }
        loadJobs.clear()
        pendingDetailIds.clear()
        queuedIds.clear()
        selectedIdFlow.value = null
        // Entries survive, but all editing state goes; an entry caught while Saving becomes
        // Unknown, every other phase Idle.
        entriesFlow.value =
            entriesFlow.value.mapValues { (_, entry) ->
                entry.copy(
                    phase = if (entry.phase == ConnectorStatus.Saving) {
                        ConnectorStatus.Unknown
                    } else {
                        ConnectorStatus.Idle
                    },
                    formType = null,
                    keyInput = "",
                )
            }
    }

    internal fun updateEntry(entry: ConnectorEntry) {
        entriesFlow.value = entriesFlow.value + (entry.item.itemId to entry)
    }

    /**
     * Drops every trace of the item, including its selection when it was selected.
     */
    internal fun removeConnector(itemId: String) {
        if (detailsId == itemId) detailsId = null
        loadJobs.remove(itemId)?.cancel()
        pendingDetailIds -= itemId
        refreshTimes.remove(itemId)
        cooldowns.remove(itemId)
        queuedIds -= itemId
        entriesFlow.value = entriesFlow.value - itemId
        if (selectedIdFlow.value == itemId) {
            selectedIdFlow.value = null
        }
    }

    private fun onRequestFailed(itemId: String, error: Exception, errorRes: Int) {
        // 401, 403 or 404 replace the shown error with the value 2131887407.
        val status = httpStatusOf(error)
        // 401, 403 and 404 mean the connector can no longer be reached with this account
        val authFailure = status in listOf(401, 403, 404)
        val shownRes = if (authFailure) 2131887407 else errorRes
        val entry = entriesFlow.value[itemId]
        if (entry != null) {
            val card = entry.card
            val form = entry.formType
            // The form stays open only for error value 2131887401 without an auth failure, and
            // only when the card still fits that form.
            val keepForm = errorRes == 2131887401 &&
                !authFailure &&
                form != null &&
                card?.matchesForm(form) == true
            // An auth failure drops the card unless the error value is 2131887427; dropping also
            // sets authFailed.
            val dropCard = authFailure && errorRes != 2131887427
            updateEntry(
                entry.copy(
                    card = if (dropCard) null else card,
                    phase = if (keepForm) {
                        ConnectorStatus.Editing
                    } else if (errorRes != 2131887427 && errorRes != 2131887449) {
                        ConnectorStatus.Idle
                    } else {
                        ConnectorStatus.Unknown
                    },
                    errorRes = shownRes,
                    formType = if (keepForm) form else null,
                    keyInput = if (keepForm) entry.keyInput else "",
                    authFailed = entry.authFailed || dropCard,
                ),
            )
        }
        // Logged whether or not the entry still exists.
        AppLogger.i(
            TAG,
            "qbot_connector event=request_failed category=${error.javaClass.simpleName} status=${status ?: 0}",
        )
    }

    internal fun applyCard(itemId: String, card: QbotConnectorCard): Boolean {
        val entry = entriesFlow.value[itemId] ?: return false
        var phase = entry.phase
        val form = entry.formType
        val previousCard = entry.card
        val version = card.version
        val result = card.result
        // Rejects a card for another card id or one older than the stored card: stored version 3,
        // incoming 2 returns false.
        if (card.id != entry.item.cardId || version < (previousCard?.version ?: 0L)) return false
        val action = entry.item.buildConnectorAction()
        // A card older than the item's action version is not applied: action 5, card 4 records
        // error 2131887396 and requests a refresh.
        if (version < (action?.version ?: 0L)) {
            updateEntry(entry.copy(errorRes = 2131887396, refreshReady = true))
            return false
        }
        val formMatches = form != null && card.matchesForm(form)
        val status = result.status
        // A Saving or Submitting phase is kept until the card reports "ready"; otherwise the phase
        // follows whether the card fits the open form.
        if (status == "ready" ||
            phase !in listOf(ConnectorStatus.Saving, ConnectorStatus.Submitting)
        ) {
            phase = if (formMatches) ConnectorStatus.Editing else ConnectorStatus.Idle
        }
        // Waiting for authorization carries over only while already waiting, the status is still
        // pending-like and the binding is unchanged.
        val awaiting = entry.awaitingAuthorization &&
            status in listOf("pending", "requires_authorization", "tools_pending") &&
            previousCard?.result?.binding == result.binding
        updateEntry(
            entry.copy(
                card = card,
                phase = phase,
                errorRes = null,
                formType = if (formMatches) form else null,
                keyInput = if (formMatches) entry.keyInput else "",
                awaitingAuthorization = awaiting,
                refreshReady = false,
                authFailed = false,
            ),
        )
        AppLogger.i(
            TAG,
            "qbot_connector event=card_applied version=$version supported=" +
                (card.supportLevel() != ConnectorSupport.Unsupported),
        )
        // A ready card closes the details of the selected item.
        if (status == "ready" && selectedIdFlow.value == itemId) {
            detailsId = null
            selectedIdFlow.value = null
            AppLogger.i(TAG, "qbot_connector event=details_closed_ready")
        }
        return true
    }

    private suspend fun refreshVmItem(currentAccount: Account, currentGeneration: Int, itemId: String) {
        val remoteId = entriesFlow.value[itemId]?.item?.itemId ?: return
        // The item is refreshed through the captured account, and its result is applied only
        // through checkActive.
        try {
            val item = currentAccount.refreshItem(remoteId)
            checkActive(currentAccount, currentGeneration, itemId) {
                syncItems(arrayListOf(item))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.i(TAG, "qbot_connector event=vm_refresh_failed category=${e.javaClass.simpleName}")
        }
    }

    private suspend fun checkActive(
        currentAccount: Account,
        currentGeneration: Int,
        itemId: String,
        block: () -> Unit,
    ) {
        // Throws at once if the calling coroutine was cancelled.
        coroutineContext.ensureActive()
        val applied = currentAccount.checkAccount {
            if (active &&
                account === currentAccount &&
                generation == currentGeneration &&
                itemId in entriesFlow.value
            ) {
                block()
            }
        }
        // When checkAccount returns false the load is treated as cancelled.
        if (!applied) throw CancellationException("Connector account expired")
    }

    /** [checkActive] under the name its suspension frame calls it. */
    suspend fun checkAccountActive(currentAccount: Account, currentGeneration: Int, itemId: String, block: () -> Unit) =
        checkActive(currentAccount, currentGeneration, itemId, block)

    private fun launchLoad(
        itemId: String,
        forceCard: Boolean,
        block: suspend (Account, Int) -> Unit,
    ) {
        // No load without an account, while inactive, or for an untracked item.
        val currentAccount = account ?: return
        if (!active || itemId !in entriesFlow.value) return
        val existing = loadJobs[itemId]
        // A running job is replaced only by a forced load while no forced load for the item is
        // pending; anything else leaves it alone.
        if (existing?.isActive == true) {
            if (forceCard && itemId !in pendingDetailIds) {
                loadJobs.remove(itemId)?.cancel()
            } else {
                return
            }
        }
        // At most two loads run at once; evict one that is neither selected nor forced
        if (loadJobs.size >= 2) {
            // The first job in map order that is neither selected nor forced is evicted; if every
            // job is one of those, nothing launches.
            val eviction = loadJobs.entries.firstOrNull { (entryId, _) ->
                entryId != selectedIdFlow.value && entryId !in pendingDetailIds
            } ?: return
            loadJobs.remove(eviction.key)?.cancel()
            refreshTimes[eviction.key] = 0L
        }
        // Captured now so checkActive can reject this load once resetAll runs.
        val currentGeneration = generation
        if (forceCard) pendingDetailIds += itemId
        // Started lazily so the job is in loadJobs before its body can run.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            block(currentAccount, currentGeneration)
        }
        loadJobs[itemId] = job
        job.start()
    }

    companion object {
        private const val TAG = "Alnevio.State"

        /** Loads [itemId]'s item again for [viewModel] under [account] and [generation] (its refresh of one connector item). */
        @JvmStatic
        suspend fun loadChild(viewModel: QbotConnectorViewModel, account: Marker?, generation: Int, itemId: String?) {
            // Nothing is refreshed when account is not an Account or itemId is null.
            val current = account as? Account ?: return
            viewModel.refreshVmItem(current, generation, itemId ?: return)
        }

        /** [viewModel]'s failed request for [itemId] shown as [errorRes] (its failure handling, as ErrorToast calls it). */
        @JvmStatic
        fun reportError(viewModel: QbotConnectorViewModel, itemId: String, error: Exception, errorRes: Int) =
            viewModel.onRequestFailed(itemId, error, errorRes)
    }
}
