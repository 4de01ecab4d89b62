/*
 * Resets the automation view model when the session key changes, then starts loading for the new
 * state. It invalidates and cancels every in-flight load and clears caches, selection and known
 * items. Each repository store is then switched to the new account. The UI is rebuilt on the
 * detail screen when a detail is being resumed, and on the list otherwise. A resumed detail
 * reloads, or records PermissionDenied when there is no session. The list path refreshes its
 * sources and keeps collecting changes to the cloud target and the account.
 */
package app.automation

import app.auth3.CacheGenerationKey
import app.settings.SettingsStore
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

internal class SyncAutomationsSuspend(
    private val resumeLabel: AutomationDetailRef?,
    private val viewModel: AutomationViewModel,
) : suspend (CacheGenerationKey?) -> Unit {
    override suspend fun invoke(session: CacheGenerationKey?) {
        val state = viewModel.mutableState
        val repository = viewModel.repository
        val runsCache = viewModel.runsCache
        if (resumeLabel != null && viewModel.currentSession != null) {
            viewModel.sessionReplaced = true
        }
        // The stored session is replaced only when a detail is being resumed with a non-null key;
        // the list path leaves it as it is.
        if (resumeLabel != null && session != null) {
            viewModel.currentSession = session
        }
        // Bumping the generations makes results of loads still in flight stale.
        viewModel.listGeneration += 1L
        viewModel.detailGeneration += 1L
        viewModel.runsGeneration += 1L
        viewModel.tasksGeneration += 1L
        viewModel.streamGeneration += 1L
        viewModel.listJob?.cancel(null)
        viewModel.detailJob?.cancel(null)
        viewModel.runsJob?.cancel(null)
        for (job in viewModel.taskJobs.values) {
            job.cancel(null)
        }
        viewModel.streamJob?.cancel(null)
        viewModel.pollJob?.cancel(null)
        val detailCache = viewModel.detailCache
        detailCache.automation = null
        detailCache.runs = null
        runsCache.cursor = null
        runsCache.items = null
        val selection = viewModel.selection
        // The selection has its own generation bump, and its listener is told about the emptied
        // selection and expansion.
        selection.generation += 1L
        selection.selectedIds = emptySet()
        selection.expanded = emptyMap()
        selection.onChanged(selection.selectedIds, selection.expanded)
        viewModel.knownAutomations.clear()
        viewModel.knownRuns.clear()
        viewModel.resetPaging()
        viewModel.selectRun(null)
        viewModel.refreshDerivedState()
        val accountId = session?.accountId
        repository.localAutomations.switchAccount(accountId)
        repository.cloudAutomations.switchAccount(accountId)
        repository.runHistory.switchAccount(accountId)
        val cloudAvailable = viewModel.isCloudAvailable()
        // Derived state is recomputed a second time, now that the stores have switched accounts.
        viewModel.refreshDerivedState()
        val sections = viewModel.buildSections(emptyList())
        state.value = AutomationUiState(
            screen = if (resumeLabel != null) AutomationScreen.DETAIL else AutomationScreen.LIST,
            detail = resumeLabel,
            selectedRun = null,
            sections = sections,
            cloudAvailable = cloudAvailable,
        )
        if (resumeLabel != null) {
            if (session != null) {
                viewModel.reloadDetailIfIdle()
                return
            }
            state.update { current ->
                current.copy(runsError = "PermissionDenied")
            }
        } else if (session != null) {
            viewModel.syncCloudCapability()
            viewModel.refreshAllSources()
            viewModel.refreshTasks(false)
            val cloudTargets = (repository.cloudSettings.store as SettingsStore)
                .observe(CloudTargetSelector, CloudTargetFallback)
                .filterNotNull()
            val sessionKeys = viewModel.sessionFlow
                .map { it?.accountId }
                .distinctUntilChanged()
            // Pairs the latest non-null cloud target with the account id, and the account side
            // reacts only when the id differs from the previous one. Collect suspends here until
            // the coroutine is cancelled.
            combine(cloudTargets, sessionKeys) { target, key -> target to key }
                .collect { viewModel.onCloudContextChanged(it) }
        }
    }
}
