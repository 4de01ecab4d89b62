/*
 * Holds the whole automation screen state as one immutable value, with defaults for a fresh
 * screen. Its helpers combine several fields: refresh eligibility mixes cloud permission, saving
 * and run bookkeeping with task fields, operation lookups match environment and task ids, and
 * validation checks the current draft. Some getters expose existing fields under other names.
 */
package app.automation

import app.model.RemoteEnvironment
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation

/** The name AccountStateUpdater gives this state. */
internal typealias AutomationUiState2 = AutomationUiState

/**
 * Every AutomationSource2 entry starts mapped to an empty AutomationSourceState, so lookups by
 * source find a value before any load.
 */
internal data class AutomationUiState(
    val screen: ViewMode = ViewMode.LIST,
    val entryTarget: AutomationDetailTarget? = null,
    val showsDeletedCardAlert: Boolean = false,
    val filter: AutomationSource2? = null,
    val deviceFilter: String? = null,
    val statusFilter: AutomationFilter = AutomationFilter.ALL,
    val allowsLocal: Boolean = false,
    val sources: Map<AutomationSource2, AutomationSourceState<AutomationTask>> = AutomationSource2.entries.associateWith { AutomationSourceState<AutomationTask>() },
    val environments: List<RemoteEnvironment> = emptyList(),
    val environmentError: String? = null,
    val environmentsLoading: Boolean = false,
    val pullRefreshing: Boolean = false,
    val deviceNotice: String? = null,
    val cloudEnvironmentError: String? = null,
    val selected: AutomationTask? = null,
    val detailLoading: Boolean = false,
    val detailPullRefreshing: Boolean = false,
    val draft: AutomationDraft? = null,
    val draftOrigin: SessionMode? = null,
    val listTopRevision: Int = 0,
    val dirty: Boolean = false,
    val saving: Boolean = false,
    val error: String? = null,
    val errorTaskKey: String? = null,
    val runs: List<Any> = emptyList(),
    val runsLoading: Boolean = false,
    val runsLoaded: Boolean = false,
    val runsHasMore: Boolean = false,
    val runsError: String? = null,
    val templates: List<AutomationTask> = emptyList(),
    val operations: List<LocalAutomationOperation> = emptyList(),
    val cloudUnknownRevision: Long = 0L,
    val allowsCloud: Boolean = true,
    val promptFailures: Set<String> = emptySet(),
    val localExample: Boolean = false,
    val fixture: Boolean = false,
    val fixtureScenario: String = "success",
    val cloudTarget: AutomationSurfaceTarget = AutomationSurfaceTarget.Unresolved,
    val runBusy: Set<String> = emptySet(),
    val runUnknown: Map<String, UnconfirmedRun> = emptyMap(),
) {
    // True only for an ACTIVE or EXHAUSTED, undeleted cloud task whose run is not busy and, if it
    // reuses its session, has no active runs, while cloud is allowed and no save is in progress.
    fun isDueForRefresh(task: AutomationTask): Boolean {
        val now = System.currentTimeMillis()
        // With no unconfirmed run the let yields null, which is != false, so that check passes;
        // otherwise it waits 120000 ms from since, e.g. 90000 ms elapsed blocks and 130000 allows.
        return allowsCloud && !saving &&
            task.source == AutomationSource2.CLOUD &&
            !task.isDeleted &&
            (!task.reusesSession || task.activeRunIds.isEmpty()) &&
            (task.status == "ACTIVE" || task.status == "EXHAUSTED") &&
            !runBusy.contains(task.stableKey) &&
            (runUnknown[task.stableKey]?.let { now - it.since >= 120_000 } != false)
    }

    fun findEnvironment(id: String): RemoteEnvironment? = environments.firstOrNull { it.id == id }

    // Null unless the cloud target is resolved.
    val cloudTargetId: String? get() = (cloudTarget as? AutomationSurfaceTarget.Resolved)?.id
    // Keeps enum order; CLOUD follows allowsCloud, every other source allowsLocal.
    val allowedSources: List<AutomationSource2> get() =
        AutomationSource2.entries.filter { if (it == AutomationSource2.CLOUD) allowsCloud else allowsLocal }

    // Only non-terminal operations match. A task supplies the environment and its localTaskId, or
    // automationId when that is blank; without a task the draft's environment is used and only
    // operations with a null taskId match.
    fun findOperation(task: AutomationTask?): LocalAutomationOperation? =
        operations.find { operation ->
            !operation.isTerminal &&
                operation.environmentId == (if (task != null) task.environmentId else draft?.environmentId) &&
                operation.taskId == task?.localTaskId?.ifBlank { task.automationId }
        }

    // A missing revision counts as 0; e.g. revision 5 against version 4 is true, 4 against 4
    // false.
    fun hasNewerSucceededOperation(task: AutomationTask): Boolean {
        if (operations.isEmpty()) return false
        return operations.any {
            it.phase == SendStatus.SUCCEEDED &&
                it.environmentId == task.environmentId &&
                it.resultingTaskId == task.localTaskId &&
                (it.resultingRevision ?: 0L) > task.version
        }
    }

    /**
     * Why the draft can't be saved, or null when it can: a draft needs a name and a prompt, and its plan must pass
     * ScheduleValidator. [task] is the automation being edited (null for a new one).
     */
    fun validationError(task: AutomationTask?): String? {
        // The first failing check wins, so a draft lacking both title and prompt reports
        // title_required.
        val form = draft ?: return "draft_missing"
        if (form.title.isBlank()) return "title_required"
        if (form.prompt.isBlank()) return "prompt_required"
        return ScheduleValidator.validatePlan(form.plan, java.time.Instant.now())
    }

    /** A save is in flight ([saving]), under the name the automation card reads. */
    val isSubmitting: Boolean get() = saving

    /** The cloud may be picked ([allowsCloud]), the name chat's PickerContentLambda reads. */
    val cloudAvailable: Boolean get() = allowsCloud

    /** The screen shown ([screen]), under the name the card actions read. */
    val mode: ViewMode get() = screen
}
