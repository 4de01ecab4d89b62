package app.automation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The home list's cloud automations: refresh loads the first page, refreshIfNeeded the next one,
 * and while started a poll refreshes every minute. It registers in the graph's PendingSet, whose
 * flush at sign-out resets it (FlushPendingSetJob).
 */
internal class AutomationHomeViewModel(
    private val repository: AutomationSessionRepository,
    private val pendingSet: PendingSet,
    @JvmField var forced: Boolean?,
) : ViewModel() {
    @JvmField val stateFlow = MutableStateFlow(CloudAutomationGroupState(onlineOnly = forced))
    /** Set once polling has started, so a reset restarts it. */
    @JvmField var hasPending = false
    /** A DelayedSnapshotReset refreshes only while this is unchanged; cancelAll bumps it. */
    @JvmField var generation = 0L
    @JvmField var timerJob: Job? = null
    private var loadJob: Job? = null
    private var pollJob: Job? = null

    init {
        pendingSet.items.add(this)
    }

    override fun onCleared() {
        pendingSet.items.remove(this)
    }

    fun cancelAll() {
        timerJob?.cancel()
        timerJob = null
        loadJob?.cancel()
        loadJob = null
        pollJob?.cancel()
        pollJob = null
        generation++
    }

    fun startPolling() {
        hasPending = true
        if (pollJob?.isActive != true) pollJob = viewModelScope.launch { PeriodicRefreshTask(this@AutomationHomeViewModel).run() }
        if (!stateFlow.value.hasLoaded && !stateFlow.value.isLoading) refresh(initialLoad = true)
    }

    /** Loads the first page; an initial load clears the shown groups first. */
    fun refresh(initialLoad: Boolean) {
        loadJob?.cancel()
        val current = stateFlow.value
        stateFlow.value = current.copy(
            groups = if (initialLoad) emptyList() else current.groups,
            isLoading = true,
            failed = false,
            onlineOnly = forced,
            isLoadingMore = false,
            pageFailed = false,
        )
        loadJob = viewModelScope.launch {
            try {
                val page = loadPage(0)
                stateFlow.value = stateFlow.value.copy(
                    groups = page.groups,
                    isLoading = false,
                    hasLoaded = true,
                    nextOffset = page.nextOffset,
                    hasMore = page.hasMore,
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                stateFlow.value = stateFlow.value.copy(isLoading = false, failed = true)
            }
        }
    }

    /** Loads the next page when there is one and no load runs. */
    fun refreshIfNeeded() {
        val current = stateFlow.value
        if (!current.hasLoaded || !current.hasMore || current.isLoading || current.isLoadingMore) return
        stateFlow.value = current.copy(isLoadingMore = true, pageFailed = false)
        loadJob = viewModelScope.launch {
            try {
                val page = loadPage(current.nextOffset)
                val latest = stateFlow.value
                stateFlow.value = latest.copy(
                    groups = latest.groups + page.groups,
                    isLoadingMore = false,
                    nextOffset = page.nextOffset,
                    hasMore = page.hasMore,
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                stateFlow.value = stateFlow.value.copy(isLoadingMore = false, pageFailed = true)
            }
        }
    }

    /** One page of the cloud automations' sessions, grouped by automation (the loader). */
    private suspend fun loadPage(offset: Int): CloudAutomationHomePage =
        coroutineScope { AutomationHomeSnapshotLoader(repository, offset).invoke(this) }
}
