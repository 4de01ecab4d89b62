package app.chat

import app.model.AskUserBlock
import app.model.ApprovalBlock
import app.model.ApprovalKind
import app.model.AvailableModelsUpdate
import app.model.AvailablePermissionModesUpdate
import app.model.EnvironmentType
import app.model.EventPayload
import app.model.EventPayloadSingle
import app.model.RemoteEnvironment
import app.model.SandboxKind

fun isPositiveAndEnabled(count: Int, enabled: Boolean): Boolean {
    return enabled && count > 0
}

// -- Workspace selection ----------------------------------------------------

/**
 * Apply the target chosen in the new-task picker. When the live session
 * already runs the chosen environment, its state is updated in place;
 * otherwise pending work is cancelled and the state is reset for the
 * chosen environment.
 */
internal fun applyWorkspaceSelection(
    viewModel: ConversationViewModel,
    oldTarget: NewTaskTarget?,
    target: NewTaskTarget?,
    environments: List<RemoteEnvironment>?
) {
    val cacheMap = viewModel.cacheMap
    if (target == null) return
    val environment = target.findTarget(environments) ?: return
    val sessionIdeMode = environment.selectedIdeSessionMode
    // Fast path: same picker target and the live session already runs this environment, so state
    // is updated in place and pending work is kept.
    if (oldTarget == target && cacheMap.currentEnvironment()?.id == environment.id) {
        val liveEnvironment = cacheMap.currentEnvironment() ?: return
        if (cacheMap.activeSession() !is ActiveSession || liveEnvironment.id != environment.id) return
        var adopted = environment
        // Both sides must be usable before the live workspace and mode are carried over.
        if (
            environment.type.isAvailable() &&
            liveEnvironment.type?.isAvailable() == true &&
            liveEnvironment.id == environment.id
        ) {
            val liveTarget =
                when {
                    liveEnvironment.workspaceBinding == SandboxKind.VIRTUAL ->
                        NO_WORKSPACE_FIELD
                    liveEnvironment.selectedAlnevioWorkspace != null ->
                        WorkspaceValue(liveEnvironment.selectedAlnevioWorkspace)
                    liveEnvironment.selectedIdeProject != null ->
                        ProjectHolder(liveEnvironment.selectedIdeProject)
                    else -> null
                }
            val selected =
                when (liveTarget) {
                    // The no-workspace choice survives only if the chosen environment supports
                    // sessions without a workspace; otherwise the environment's own default stays.
                    NO_WORKSPACE_FIELD ->
                        if (environment.supportsNoWorkspaceSession) NO_WORKSPACE_FIELD else null
                    is ProjectHolder -> {
                        // Paths and ids are compared trimmed on both sides, so stray whitespace
                        // doesn't stop the live selection from carrying over.
                        val path = liveTarget.value.path.trim()
                        environment.ideProjects.firstOrNull {
                            it.path.trim() == path
                        }?.let(::ProjectHolder)
                    }
                    is WorkspaceValue -> {
                        val id = liveTarget.workspace.id.trim()
                        environment.alnevioWorkspaces.firstOrNull {
                            // A workspace is only carried over when the new environment lists it
                            // as locally creatable on the same host as the live one.
                            it.id.trim() == id &&
                                it.isLocallyCreatable &&
                                it.host?.id == liveTarget.workspace.host?.id
                        }?.let(::WorkspaceValue)
                    }
                    null -> null
                }
            adopted =
                when (selected) {
                    NO_WORKSPACE_FIELD -> environment.withoutWorkspace()
                    is ProjectHolder -> environment.withProject(selected.value)
                    is WorkspaceValue -> environment.withWorkspace(selected.workspace)
                    null -> environment
                }.let { picked ->
                    val liveMode = liveEnvironment.selectedIdeSessionMode
                    // The live session mode is kept only when the picked environment offers it, so
                    // a mode it cannot run is never forced on it.
                    if (
                        liveMode in picked.ideSessionModes &&
                        picked.selectedIdeSessionMode != liveMode
                    ) {
                        picked.withMode(liveMode)
                    } else {
                        picked
                    }
                }
        }
        val mode = adopted.selectedIdeSessionMode
        cacheMap.environmentState.value = adopted
        // Null hides plan mode entirely and also clears the pending refresh; false shows it
        // switched off.
        val pendingPlanMode =
            when {
                !adopted.supportsPlanMode -> {
                    cacheMap.refreshPending = false
                    null
                }
                // A pending refresh is honoured only when the live environment supported plan mode
                // as well.
                liveEnvironment.supportsPlanMode && cacheMap.refreshPending ->
                    cacheMap.canRefresh()
                else -> false
            }
        cacheMap.setPlanModeFlag(pendingPlanMode)
        cacheMap.emitModels(
            AvailableModelsUpdate(
                adopted.getAvailableModels(mode),
                ""
            ),
            adopted.supportsSessionMode(mode)
        )
        val liveModes = adopted.availablePermissionModes
        // Bridge environments emit permission modes even with an empty list, so a stale list from
        // the previous environment is cleared.
        if (liveModes.isNotEmpty() || adopted.type == EnvironmentType.BRIDGE) {
            val selectedPermission =
                if (!cacheMap.permissionLockState) liveModes.firstOrNull().orEmpty() else ""
            cacheMap.emitPermissionModes(
                AvailablePermissionModesUpdate(
                    liveModes,
                    selectedPermission
                ),
                false,
                null
            )
        }
        return
    }
    // Same environment with another workspace: only the state and models are refreshed.
    if (
        oldTarget != null &&
        oldTarget.environmentKey == target.environmentKey &&
        oldTarget.kind == target.kind &&
        oldTarget.variant == target.variant &&
        cacheMap.currentEnvironment()?.id == environment.id
    ) {
        val liveEnvironment = cacheMap.currentEnvironment()
        if (
            liveEnvironment == null ||
            cacheMap.activeSession() !is ActiveSession ||
            liveEnvironment.id != environment.id
        ) {
            return
        }
        cacheMap.environmentState.value = environment
        cacheMap.emitModels(
            AvailableModelsUpdate(
                environment.getAvailableModels(sessionIdeMode),
                ""
            ),
            environment.supportsSessionMode(sessionIdeMode)
        )
        return
    }
    // Bumping the generation before cancelling lets work started for the previous environment
    // recognise that its result is stale.
    cacheMap.environmentGeneration++
    cacheMap.pendingJob?.cancel()
    cacheMap.pendingJob = null
    cacheMap.pendingTarget = null
    cacheMap.setLoading(false)
    cacheMap.environmentState.value = environment
    cacheMap.refreshPending = false
    // Without an active session only the environment and loading state are reset; queues,
    // attachments and mode flags are left alone.
    if (cacheMap.activeSession() !is ActiveSession) return
    cacheMap.pendingAttachments = null
    cacheMap.permissionLockState = false
    cacheMap.setQueue(emptyList())
    cacheMap.setOptimistic(false)
    cacheMap.setRequestId(null)
    cacheMap.queuedMessagesState.value = emptyList()
    cacheMap.setActiveToolName(null)
    // Plan mode starts switched off after a reset, or hidden when the environment doesn't support
    // it.
    cacheMap.setPlanModeFlag(if (environment.supportsPlanMode) false else null)
    cacheMap.emitModels(
        AvailableModelsUpdate(
            environment.getAvailableModels(sessionIdeMode),
            ""
        ),
        environment.supportsSessionMode(sessionIdeMode)
    )
    val modes = environment.availablePermissionModes
    if (modes.isNotEmpty() || environment.type == EnvironmentType.BRIDGE) {
        cacheMap.emitPermissionModes(
            AvailablePermissionModesUpdate(
                modes,
                modes.firstOrNull().orEmpty()
            ),
            false,
            null
        )
    }
}

// Trims the text and shortens it to 12 characters followed by an ellipsis.
fun truncateLabel(text: String): String {
    val trimmed = text.trim()
    // The limit counts UTF-16 chars, so "  Hello, world!  " trims to 13 chars and becomes "Hello,
    // world…"; a cut that ends in a space is trimmed again before the ellipsis.
    if (trimmed.length <= 12) {
        return trimmed
    }
    return trimmed.take(12).trim() + "\u2026"
}

// Key of the first block in the payload's thread that still waits on the user, or null.
fun pendingInteractionKey(payload: EventPayload?): String? {
    // Only single-event payloads are checked; any other payload, or a missing thread, yields null.
    val blocks = (payload as? EventPayloadSingle)?.thread?.blocks ?: return null
    for (block in blocks) {
        val key =
            when {
                // An ask-user block counts only while its question still awaits an answer; a
                // plan-review approval always counts.
                block is AskUserBlock ->
                    if (block.question.awaitsAnswer()) "ask_user_answer" else null
                block is ApprovalBlock && block.request.kind == ApprovalKind.PLAN_REVIEW ->
                    "plan_review"
                else -> null
            }
        if (key != null) {
            return key
        }
    }
    return null
}
