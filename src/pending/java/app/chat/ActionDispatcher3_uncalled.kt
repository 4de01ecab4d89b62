// Ids of the ActionDispatcher3 bag (app/chat/ActionDispatcher3.kt) that no file constructs or reads (R8 merged these
// bound references of the task list, the voice recording, the selection copy, environments, devices and automations);
// moved here line for line, out of the build. Ids 1, 3-6, 8, 14, 19 and 20 (the default now) stay in the class.
// Ids 21, 22 and 24 (the sessions list's environment retry, SessionsContent's) went back into the class.
// Id 0 (the chat view model's task list state) went back into the class.
// Ids 10-12 and 15-17 went back too (dismiss, authoritativeCatalogForSubmission and
// currentSessions written; 15 reads DeviceState.current, the enabled check its own ::current binds).
// Id 2 went back (the voice gesture handoff; getStatus() read as status, armed as
// interactionArmed).
// Id 13 went back (EnvironmentReloadCoroutine is SuspendingFlagSetter, the catalog's
// reload frame ReloadAction launches; names.tsv).
package app.chat

import androidx.lifecycle.viewModelScope
import app.automation.AutomationBatchJob
import app.automation.AutomationSessionRepository
import app.automation.AutomationSource2
import app.automation.AutomationUiState
import app.automation.AutomationViewModel2
import app.automation.EnvironmentRules
import app.automation.SessionMode
import app.automation.SessionStateUpdateLambda
import java.time.Instant
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConnectionStatus2
import app.model.ScopeStateOverride
import app.model.SessionSort
import app.chat.ListRefresher
import app.core.AppUtils
import app.session3.VoiceInputSession

/**
 * Dispatches on id in the same way. The receiver is cast per branch, and any id without its own
 * branch is handled as an automation refresh, which needs an AutomationViewModel2 receiver.
 */
class ActionDispatcher3Uncalled(private val receiver: Any?, private val id: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (id) {
            7 -> {
                val r = receiver as SelectionCopyController
                val registrar = r.registrar
                val actionsProvider = r.actionsProvider
                val handled: Boolean
                // Select-all runs only when the current actions allow select-all and are enabled.
                // actionsProvider is invoked anew for each check, so both checks read the
                // provider's latest actions.
                if (actionsProvider.invoke().canSelectAll.invoke() && actionsProvider.invoke().isEnabled.invoke()) {
                    // first selectable with text whose layout is still attached
                    val found = registrar.selectables.firstOrNull { item ->
                        item.getText().text.length > 0 && item.getLayoutCoordinates()?.isAttached == true
                    }
                    // With no attached selectable that has text, neither callback fires and the
                    // result is false.
                    if (found != null) {
                        registrar.onSelectAll?.invoke(true, found.selectableId)
                        registrar.onSelectionEnd?.invoke()
                        // After select-all and selection end, the result is whether the toolbar is
                        // visible, not merely whether select-all ran.
                        handled = r.toolbarState.visible
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }
            9 -> {
                val r = receiver as SelectionCopyController
                val actionsProvider = r.actionsProvider
                val toolbarState = r.toolbarState
                // Computed before dismiss(), so it describes the toolbar as it was when the action
                // fired. onHidden is fetched early for the same reason, and it is called only if
                // the toolbar was visible, not already hiding, and enabled.
                val shouldNotify = toolbarState.visible && !toolbarState.hiding &&
                    actionsProvider.invoke().isEnabled.invoke()
                val onHidden = actionsProvider.invoke().onHidden
                r.dismiss()
                if (shouldNotify) {
                    onHidden.invoke()
                }
                return Unit
            }
            18 -> {
                (receiver as VoiceInputSession).start()
                return Unit
            }
            23 -> {
                val r = receiver as ChatViewModel
                val projectState = r.projectState
                // Paging is skipped while another request is pending or the list is loading, so
                // repeated calls do not stack page loads.
                if (!r.hasPendingRequest() && !r.loading) {
                    val value = projectState.value
                    val scope = r.selectedScope.value
                    // Every condition must hold. The view must be sorted by project, the state
                    // must belong to the selected scope, the scope must support paging and must
                    // not be ScopeStateOverride, and more must remain with no load in flight and
                    // no failure. Example: if value.failed is true, nothing is traced or launched.
                    if (r.sortMode.value == SessionSort.PROJECT && value.scope == scope &&
                        AppUtils.supportsPaging(scope) && scope != ScopeStateOverride && value.hasMore &&
                        !value.loadingMore && !value.failed
                    ) {
                        r.trace("project_page_pagination")
                        // trailing arguments are default-argument masks
                        projectState.value = ProjectGroupState.copyWith(
                            value, null, false, 0, true, if (value.usesCursor) value.cursor else null,
                            false, false, false, null, 3999
                        )
                        // Any earlier project page job is cancelled before the new one is stored,
                        // so only one project page loader stays referenced in projectJob.
                        val job = r.projectJob
                        job?.cancel(null)
                        r.projectJob = r.viewModelScope.launch(block = ProjectPageCoroutine(r, value, scope, null))
                    }
                }
                return Unit
            }
            // Toggles the online-only filter. It first caches the current view, then stops all
            // list work, flips the flag, rebuilds the view from cache or by filtering in place,
            // and launches a settle job.
            25 -> {
                val r = receiver as ChatViewModel
                val onlineOnly = r.onlineOnly
                val refreshJobs = r.refreshJobs
                val loadJobs = r.loadJobs
                val refreshing = r.refreshing
                val filterState = r.filterState
                val dateState = r.dateState
                val statusState = r.statusState
                val projectState = r.projectState
                val scope = r.selectedScope.value
                val sortMode = r.sortMode
                val sort = sortMode.value
                // Only the active sort's state is cached under the scope, together with the filter
                // state, before anything is reset.
                when (sort) {
                    SessionSort.DATE -> r.cacheDateState(scope, dateState.value)
                    SessionSort.STATUS -> r.cacheStatusState(scope, statusState.value)
                    SessionSort.PROJECT -> r.cacheProjectState(scope, projectState.value)
                }
                r.cacheFilterState(filterState.value)
                // Bumping the generation lets later work tell this toggle apart from earlier ones.
                // Example: generation 7 becomes 8, and both the settle coroutine and the log line
                // receive 8.
                r.generation += 1L
                val settleJob = r.settleJob
                // The settle job, every sort job and every load and refresh job are cancelled, and
                // both maps are cleared, so no earlier request writes into the view rebuilt below.
                settleJob?.cancel(null)
                val notRefreshing = false
                // refreshing is cleared while the old work is cancelled and set back to true only
                // after the flag has flipped.
                refreshing.value = notRefreshing
                r.dateJob?.cancel(null)
                r.statusJob?.cancel(null)
                r.projectJob?.cancel(null)
                for (job in loadJobs.values) {
                    job.cancel(null)
                }
                loadJobs.clear()
                for (job in refreshJobs.values) {
                    job.cancel(null)
                }
                refreshJobs.clear()
                r.trace("online_filter")
                onlineOnly.value = !onlineOnly.value
                refreshing.value = true
                r.loading = true
                // Paging is reset before any cache lookup, so a restored or filtered state starts
                // from fresh paging counters.
                r.resetPaging()
                val key = r.cacheKey(scope)
                // The key is computed after the flip. remove() both reads and drops the entry, so
                // each cached state is restored at most once.
                val cachedFilter = r.filterCache.remove(key)
                // filterStale is true exactly when no cached filter was found, in which case the
                // current filter is rebuilt through applyFilter.
                r.filterStale = cachedFilter == null
                filterState.value =
                    if (cachedFilter == null) FilterGroupState.copyWith(ChatViewModel.applyFilter(filterState.value, ListRefresher(r, 4)), null, null, null, null, 15)
                    else cachedFilter
                val currentSort = sortMode.value
                when (currentSort) {
                    SessionSort.DATE -> {
                        val cachedDate = r.dateCache.remove(key)
                        // A cache hit clears loading and restores that state. A miss keeps loading
                        // set, filters the sessions already shown and calls startLoading().
                        if (cachedDate != null) {
                            r.loading = false
                        }
                        val newDate = if (cachedDate == null)
                            // With no cached date state, the sessions already shown pass through
                            // filterOnline, so the list updates at once while the fetch runs.
                            DateGroupState.copyWith(dateState.value, null, ChatViewModel.filterOnline(r, dateState.value.sessions), null,
                                null, false, 0, false, false, null, false, 525)
                        else cachedDate
                        dateState.value = newDate
                        if (cachedDate != null) {
                            r.restoreDateState(scope, cachedDate)
                        } else {
                            r.startLoading()
                        }
                    }
                    SessionSort.STATUS -> {
                        val cachedStatus = r.statusCache.remove(key)
                        if (cachedStatus != null) {
                            r.loading = false
                        }
                        val newStatus: StatusGroupState
                        if (cachedStatus == null) {
                            val current = statusState.value
                            val sections = statusState.value.sections
                            // Each status section is filtered separately, and sections that end up
                            // empty are kept, unlike project groups below.
                            val list = sections.map { section ->
                                StatusSectionState.copyWith(section, ChatViewModel.filterOnline(r, section.sessions), false, 0, false, null, 1)
                            }
                            newStatus = StatusGroupState.copyWith(current, null, list, false, null, false, false, 17)
                        } else {
                            newStatus = cachedStatus
                        }
                        statusState.value = newStatus
                        if (cachedStatus != null) {
                            r.restoreStatusState(scope, cachedStatus)
                        } else {
                            r.startLoading()
                        }
                    }
                    SessionSort.PROJECT -> {
                        val cachedProject = r.projectCache.remove(key)
                        if (cachedProject != null) {
                            r.loading = false
                        }
                        val newProject: ProjectGroupState
                        if (cachedProject == null) {
                            val current = projectState.value
                            val groups = projectState.value.groups
                            // Example: a group with sessions a and b, draft c and visibleIds [a,
                            // b, c] loses b when b fails filterOnline, leaving visibleIds [a, c].
                            val list = groups.map { group ->
                                val sessions = ChatViewModel.filterOnline(r, group.sessions)
                                val sessionIds = sessions.map { it.id }
                                val draftIds = group.drafts.map { it.id }
                                val ids = (sessionIds + draftIds).toSet()
                                val visibleIds = group.visibleIds.filter { ids.contains(it) }
                                ProjectSectionState.copyWith(group, null, null, sessions, null, visibleIds, false, false, null, 11)
                            }
                            // Groups left with no visible ids are dropped. A group whose sessions
                            // all fail the filter and that has no drafts disappears.
                            val nonEmpty = list.filter { it.visibleIds.size > 0 }
                            newProject = ProjectGroupState.copyWith(current, nonEmpty, false, 0, false, null, false, false, false, null, 3841)
                        } else {
                            newProject = cachedProject
                        }
                        projectState.value = newProject
                        if (cachedProject != null) {
                            r.restoreProjectState(scope, cachedProject)
                        } else {
                            r.startLoading()
                        }
                    }
                }
                // The scope is loaded only after the sorted state has been rebuilt and loading has
                // been flagged.
                r.loadScope(scope, true)
                val generation = r.generation
                val baseJob = r.baseJob
                val activeSort = sortMode.value
                val activeJob = when (activeSort) {
                    SessionSort.DATE -> r.dateJob
                    SessionSort.STATUS -> r.statusJob
                    SessionSort.PROJECT -> r.projectJob
                }
                // The base job and the job of the sort active now are passed with the generation
                // captured after the bump. The result is stored in settleJob, where the next
                // toggle cancels it.
                val jobs = arrayListOf(baseJob, activeJob)
                r.settleJob = r.viewModelScope.launch(block = NotifyFlagsCoroutine(jobs, generation, r, null))
                r.notifyFilterChanged()
                val enabled = onlineOnly.value
                val currentGeneration = r.generation
                // Reads the flag after the flip, so the log shows the new setting.
                val message = "task_list_online_filter enabled=" + enabled + " generation=" + currentGeneration
                AppLogger.log(LogLevel.INFO, "Nimbus.State", message, null)
                return Unit
            }
            26 -> {
                val r = receiver as ChatViewModel
                val pagedState = r.pagedState
                val value = pagedState.value
                // Pages only when more remain, nothing is loading and the last load did not fail.
                if (value.hasMore && !value.loading && !value.failed) {
                    // Each page load takes a new request id, incremented before use, and the
                    // loader receives it with the page number read before the state is copied.
                    val requestId = ++r.pageRequestId
                    val page = value.nextPage
                    pagedState.value = PagedListState.copyWith(value, null, false, 0, false, true, null, 79)
                    // The loader job is kept in pageJob on the view model's scope.
                    r.pageJob = r.viewModelScope.launch(block = VoiceHistoryLoader(r, page, requestId, null))
                }
                return Unit
            }
            27 -> {
                val r = receiver as AutomationViewModel2
                r.stopWatchers()
                // Stops watchers, resets the session and turns live updates off, in that order,
                // when leaving automation editing.
                AutomationViewModel2.resetSession(r, false, 3)
                r.setLiveUpdates(false)
                return Unit
            }
            28 -> {
                val r = receiver as AutomationViewModel2
                val mutableState = r.mutableState
                val state = r.state
                // With no draft there is nothing to submit, and the action returns without
                // touching state.
                val draft = state.value.draft ?: return Unit
                val modelId = draft.modelId
                val environmentId = draft.environmentId
                val session = draft.session
                // With no mode chosen yet, the draft's session decides it: no session means
                // MANUAL, otherwise EXISTING.
                var mode = state.value.mode
                if (mode == null) {
                    mode = if (session == null) SessionMode.MANUAL else SessionMode.EXISTING
                }
                // Submission stops silently if a submit is already under way for the state or the
                // draft, or if the session already has an error.
                if (!state.value.submitting && !r.isSubmitting(draft) && state.value.sessionError(session) == null) {
                    // Only local drafts are checked here. Example: a disconnected environment
                    // gives "offline"; under strictDeviceCheck a capacity of 2 gives
                    // "environment_required"; a connected environment with capacity 1 defers to
                    // EnvironmentRules.rejectReason.
                    val localReason = if (draft.source() == AutomationSource2.LOCAL) {
                        val value = state.value
                        val localEnvironment = value.environmentFor(environmentId)
                        val status = localEnvironment?.status
                        val disconnected = ConnectionStatus2.DISCONNECTED
                        if (status == disconnected) {
                            "offline"
                        } else {
                            if (value.environmentIssue != null || localEnvironment == null) "environment_required"
                            else {
                                if (value.strictDeviceCheck) {
                                    val capacity = localEnvironment.capacity
                                    if (capacity == null || capacity != 1) "environment_required"
                                    else if (localEnvironment.status == ConnectionStatus2.CONNECTED) EnvironmentRules.rejectReason(localEnvironment)
                                    else "environment_required"
                                } else {
                                    if (localEnvironment.status == ConnectionStatus2.CONNECTED) EnvironmentRules.rejectReason(localEnvironment)
                                    else "environment_required"
                                }
                            }
                        }
                    } else null
                    // A non-null local reason is logged and stored, and the action ends before any
                    // cloud or schedule check.
                    if (localReason != null) {
                        val message = "automation_device_action_rejected action=submit reason=".plus(localReason)
                        AppLogger.log(LogLevel.INFO, "Nimbus.State", message, null)
                        val rejectState = r.mutableState
                        // Retries compareAndSet with a copy rebuilt from the fresh value until no
                        // concurrent update slips in between, so no other change to the state is
                        // lost.
                        while (true) {
                            val value = rejectState.value
                            // "offline" and "unsupported" go into one argument of the copy, and
                            // every other reason, such as "environment_required", goes into
                            // another.
                            val rejected = if (localReason == "offline" || localReason == "unsupported") localReason else null
                            val accepted = if (localReason == "offline" || localReason == "unsupported") null else localReason
                            if (rejectState.compareAndSet(value, AutomationUiState.copyWith(value, null, null, null, null, null, null, null, false,
                                    false, rejected, null, null, false, false, null, null, 0, false, false, accepted, null, null,
                                    false, false, false, null, null, null, 0L, false, null, null, null, null, -4198401, 255))) {
                                break
                            }
                        }
                        return Unit
                    }
                    val environment = state.value.environmentFor(environmentId)
                    val source = draft.source()
                    val cloud = AutomationSource2.CLOUD
                    // A cloud draft without a session, with a blank environment id and with cloud
                    // enabled is rejected first as "cloud_environment".
                    val cloudReason: String? = if (source == cloud && session == null && environmentId.isBlank() && state.value.cloudEnabled) {
                        "cloud_environment"
                    } else {
                        null
                    }
                    // Runs only when no cloud reason was found. It checks the schedule, then local
                    // drafts without a session, then disabled cloud, the model, a missing
                    // environment, revision conflicts and local rules, and finally readiness.
                    val reason = cloudReason ?: run {
                        var res: String? = cloudReason
                        if (res == null) {
                            res = EnvironmentRules.scheduleRejectReason(draft, Instant.now())
                            if (res == null) {
                                if (draft.source() != AutomationSource2.LOCAL || session != null) {
                                    if (draft.source() != cloud || state.value.cloudEnabled) {
                                        // The model is checked only when one is set and it differs
                                        // from the session's current model.
                                        if (!modelId.isBlank() && (session == null || modelId != session.currentModelId())) {
                                            val models = environment?.models ?: emptyList()
                                            if (models.isEmpty()) {
                                                return@run "unavailable"
                                            }
                                            // A model counts as available when its id matches and
                                            // enabled is not false, so a null enabled passes.
                                            // Example: modelId "m2" against [m1, m2 with
                                            // enabled=false] gives "unavailable".
                                            val found = models.firstOrNull { model -> model.id == modelId && model.enabled != false }
                                            if (found == null) {
                                                return@run "unavailable"
                                            }
                                        }
                                        if (environment == null) {
                                            return@run "environment_required"
                                        }
                                        if (session != null && state.value.hasRevisionConflict(session)) {
                                            return@run "SyncRevisionConflict"
                                        }
                                        if (draft.source() == AutomationSource2.LOCAL) {
                                            return@run EnvironmentRules.rejectReason(environment)
                                        }
                                        // A non-local draft is accepted, with a null reason, only
                                        // when its environment is ready and not busy; otherwise it
                                        // is "unavailable".
                                        if (!environment.busy && environment.ready) {
                                            return@run null
                                        }
                                        "unavailable"
                                    } else {
                                        "unavailable"
                                    }
                                } else {
                                    "LocalCreationContractUnavailable"
                                }
                            } else {
                                res
                            }
                        } else {
                            res
                        }
                    }
                    // A reason is stored in the automation state with the same retry loop, and
                    // nothing is launched.
                    if (reason != null) {
                        while (true) {
                            val value = mutableState.value
                            if (mutableState.compareAndSet(value, AutomationUiState.copyWith(value, null, null, null, null, null, null, null, false, false,
                                    null, null, null, false, false, null, null, 0, false, false, reason, null, null,
                                    false, false, false, null, null, null, 0L, false, null, null, null, null, -4194305, 255))) {
                                break
                            }
                        }
                    } else {
                        val accountId = r.accountId
                        val requestTimeout = r.requestTimeout
                        val environmentClient = r.environmentClient
                        // The accepted state is published before the update coroutine is launched,
                        // so the state changes before that coroutine starts.
                        while (true) {
                            val value = mutableState.value
                            if (mutableState.compareAndSet(value, AutomationUiState.copyWith(value, null, null, null, null, null, null, null, false, false,
                                    null, null, null, false, false, null, null, 0, false, true, null, null, null,
                                    false, false, false, null, null, null, 0L, false, null, null, null, null, -6291457, 255))) {
                                break
                            }
                        }
                        r.viewModelScope.launch(
                            block = SessionStateUpdateLambda(r, draft, environment, environmentClient, accountId, requestTimeout, mode, null)
                        )
                    }
                }
                return Unit
            }
            else -> {
                val r = receiver as AutomationViewModel2
                val accountId = r.accountId
                // The refresh generation is bumped before the new job starts, and the previous
                // refresh job is cancelled first, so only the latest refresh stays in refreshJob.
                r.refreshGeneration += 1L
                val generation = r.refreshGeneration
                val refreshJob = r.refreshJob
                refreshJob?.cancel(null)
                val mutableState = r.mutableState
                while (true) {
                    val value = mutableState.value
                    if (mutableState.compareAndSet(value, AutomationUiState.copyWith(value, null, null, null, null, null, null, null, false, true, null, null,
                            null, false, false, null, null, 0, false, false, null, null, null, false, false, false,
                            null, null, null, 0L, false, null, null, null, null, -2049, 255))) {
                        break
                    }
                }
                // Watchers stop and the session resets before the session snapshot is taken.
                r.stopWatchers()
                AutomationViewModel2.resetSession(r, false, 1)
                // toList() copies the sessions, so the batch job works on a fixed list even if the
                // map changes later.
                val sessions = r.sessions.values.toList()
                // Live updates are switched on or off by what the view model wants now, instead of
                // being forced off as in id 27.
                r.setLiveUpdates(r.isLiveUpdateWanted())
                val pollJob = r.pollJob
                // The new batch job receives the current poll job, the account id and the bumped
                // generation.
                r.refreshJob = r.viewModelScope.launch(
                    block = AutomationBatchJob(sessions, pollJob, null, accountId, r, generation, null)
                )
                return Unit
            }
        }
    }
}
