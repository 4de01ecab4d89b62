/*
 * Keeps the composer's model, permission-mode and plan-mode (hidden flag) state for one chat
 * session in Compose state holders and plain fields, and reconciles it with what the server
 * reports. Thread snapshots, metadata updates and model lists arrive through applyThreadSnapshot,
 * applyThreadUpdate, applyModelUpdate and applyModelList. These reset per-thread state when the
 * thread changes, pick a shown model through flushFind, and then call syncModelSelection and
 * autoSelectModel. autoSelectModel can start a corrective model switch, either a lite migration or
 * a move off an invisible model, and its outcome comes back through handleResponse or
 * resolveModelSwitch. Permission-mode and hidden-flag writes go out one at a time, with one value
 * queued behind them and a generation counter that makes completions from before a plan-mode reset
 * stale.
 */
package app.session3

import app.session3.ModelSwitchKind as LoadMode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.account.AccountApi
import app.chat.ActiveSession
import app.chat.ComposerTarget
import app.chat.ErrorMapper
import app.chat.MergeResult
import app.chat.PendingSession
import app.chat.PermissionModes
import app.chat.SessionStatusUtils
import app.chat.ComposerPreferencesStore as SettingsStore
import app.chat.toAlphanumericLower
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AvailableModel
import app.model.AvailableModelsUpdate
import app.model.AvailablePermissionModesUpdate
import app.model.ConversationControlResponse
import app.model.ConversationMetadataUpdate
import app.model.ConversationThread
import app.model.CreditsState
import app.model.EnvironmentType
import app.model.ModelManagementDirectory
import app.model.RemoteEnvironment
import app.model.ResolvedState
import app.report.ComponentContainer
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Reads its context through constructor lambdas on every call, so each decision sees the caller's
 * current provider and thread rather than a cached copy. The other callbacks push results outward:
 * events, errors, defaults, persisted mode, plan-mode changes and SSH status. When
 * getStringFallback is not null, refreshModelList calls it as a suspend credits lookup. When it is
 * null, refreshModelList goes straight to CreditsState.UNKNOWN.
 */
class ChatSession(
    val scope: CoroutineScope,
    val threadRepository: AccountApi,
    val getString: (Int) -> String,
    val composerPreferences: SettingsStore,
    val workspaceKey: String?,
    val componentContainer: ComponentContainer,
    val agentState: () -> ComposerTarget,
    val threadState: () -> ConversationThread?,
    val canOpenPicker: () -> Boolean,
    val isModelSelectable: () -> Boolean,
    val isModeSelectable: () -> Boolean,
    val logEvent: (String, Map<String, String>) -> Unit,
    val reportError: (String) -> Unit,
    val updateDefaults: (List<AvailableModel>, AvailableModel?) -> Unit,
    val persistModel: (List<String>?, String?) -> Unit,
    val onHiddenChanged: (Boolean?) -> Unit,
    val isBypassAvailable: () -> Boolean,
    val onSshStatusChanged: (String) -> Unit,
    val getStringFallback: (suspend (Int) -> CreditsState)?,
    val isModelEnabled: () -> Boolean,
    val isModelActive: () -> Boolean
) {

    /**
     * Environment chosen for a new task, read through getProviderThread. It decides bridge
     * detection, mode availability and which environment resolveModelMap searches when the
     * provider is ActiveSession.
     */
    val selectedEnvironmentState: MutableState<RemoteEnvironment?> = mutableStateOf(null)
    /**
     * Model the picker shows. It can be a synthetic AvailableModel(id, id) built by flushFind when
     * the server names an id the list lacks, and requestModelSwitch sets it optimistically before
     * the server answers.
     */
    val selectedModelState: MutableState<AvailableModel?> = mutableStateOf(null)
    val modelListState: MutableState<List<AvailableModel>> = mutableStateOf(emptyList())
    val selectedModeState: MutableState<String?> = mutableStateOf(null)
    /**
     * Plan-mode value shown. Null means unknown, and applyThreadSnapshot sets null for threads
     * without plan-mode support.
     */
    val hiddenState: MutableState<Boolean?> = mutableStateOf(null)
    var hiddenLoaded = false
    val modeListState: MutableState<List<String>> = mutableStateOf(emptyList())
    val modelPickerOpenState: MutableState<Boolean> = mutableStateOf(false)
    val modePickerOpenState: MutableState<Boolean> = mutableStateOf(false)
    val optionsMenuOpenState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Mode the user picked for a new task. applyModeUpdate tries it first when it chooses the
     * ActiveSession mode.
     */
    var newTaskMode: String? = null
    /**
     * Model id the server reports for the thread, written only through setSelectedModelName. It
     * can differ from selectedModelState while a switch is pending, and pending resolution and
     * flushFind fall back to it.
     */
    var currentModelId: String? = null

    // Mode confirmed by the server and the version it was confirmed at.
    var confirmedMode: String? = null
    var confirmedModeVersion: Long = 0

    // Mode request in flight, the confirmed version when it was sent, and the next one queued behind it.
    var inflightMode: String? = null
    var modeVersionAtSend: Long = 0
    var queuedMode: String? = null
    /**
     * Bumped by applyThreadSnapshot for threads without plan-mode support. onPermissionModeSent
     * drops any completion whose captured generation is older, so a queued mode is not sent to a
     * reset thread.
     */
    var modeGeneration: Long = 0

    /**
     * Same scheme as the permission-mode fields, for the hidden flag. hiddenVersion counts
     * confirmations made by applyHiddenUpdate, and the value at send time lets onHiddenSent tell
     * whether the server confirmed after the write.
     */
    var confirmedHidden: Boolean? = null
    var hiddenVersion: Long = 0
    var inflightHidden: Boolean? = null
    var hiddenVersionAtSend: Long = 0
    var queuedHidden: Boolean? = null
    var hiddenGeneration: Long = 0

    /**
     * Source of ActiveModelAttempt ids. It is pre-incremented, so the first attempt gets 1, and
     * each attempt's id is unique for this session object.
     */
    var modelSwitchCounter: Long = 0
    /**
     * Holds at most one model switch. autoSelectModel starts nothing while it is set, and every
     * resolution path sets it back to null.
     */
    val pendingModelState: MutableState<ActiveModelAttempt?> = mutableStateOf(null)
    var modelRequestJob: Job? = null
    var modelRefreshJob: Job? = null
    var currentThreadId: String? = null
    /**
     * Incremented on each model update, switch request and switch resolution. applyThreadSnapshot
     * applies a snapshot's models only when its gen equals this value, so a snapshot taken before
     * a later update cannot overwrite the newer list.
     */
    var modelsVersion: Long = 0
    val modelListCompleteState: MutableState<Boolean> = mutableStateOf(false)
    var modelsReceived = false
    /**
     * True while a credits lookup for the new-task fallback is running. setCreditsAvailable is its
     * only writer.
     */
    val resolvingModelState: MutableState<Boolean> = mutableStateOf(false)
    var creditsJob: Job? = null
    /**
     * Passed to the credits loader and exposed as creditGeneration, so a job can tell which lookup
     * it belongs to.
     */
    var creditsAttempt = 0
    var credits: CreditsState? = null
    /**
     * True from requestModelSwitch until handleResponse clears it for the attempt holding
     * correctionLockId. While true, isHiddenRoutingActive blocks further automatic corrections.
     */
    val modelCorrectionInProgressState: MutableState<Boolean> = mutableStateOf(false)
    var correctionJob: Job? = null
    /**
     * Id of the attempt that turned hidden routing on. A failure or success clears routing only
     * when its attempt id equals this value, so a late response for an older attempt leaves a
     * newer correction locked.
     */
    var correctionLockId: Long? = null
    /**
     * handleResponse accepts a corrective-switch response only when both its request id equals
     * migrationRequestId and the pending attempt's id equals activeMigrationId.
     */
    var activeMigrationId: Long? = null
    var migrationRequestId: String? = null
    /**
     * Session ids that already got a lite migration, plus ids where it is blocked. Sessions in
     * either set are never migrated again, so a rejected migration is not retried.
     */
    val liteMigratedSessions = LinkedHashSet<String>()
    val liteMigrationBlockedSessions = LinkedHashSet<String>()
    /**
     * autoSelectModel does nothing while this is non-zero. releaseRequest decrements it and tries
     * again.
     */
    var pendingOperations = 0
    val modelManagementDirectoryState: MutableState<ModelManagementDirectory?> = mutableStateOf(null)
    /**
     * Each (session, hidden model, target) correction tried. When add returns false for a
     * duplicate, autoSelectModel stops, so a rejected correction does not loop.
     */
    val hiddenCorrectionAttempts = LinkedHashSet<HiddenAttemptKey>()
    /**
     * Remembers the last successful hidden-model correction. applyModelList uses it to ignore the
     * server still echoing the old invisible model.
     */
    var lastCorrection: SessionModelKey? = null
    /**
     * Once the user picks a mode, a fresh thread no longer forces the first advertised mode in
     * applyModeUpdate.
     */
    var modeSelectedByUser = false
    var hiddenSelectedByUser = false

    /**
     * Runs when a permission-mode write returns, and does nothing unless its generation is still
     * current. It frees the in-flight slot and sends the queued mode, except when the server
     * confirmed that same mode after this send. For example, with sent version 3, confirmed
     * version 4, confirmed "plan" and queued "plan", nothing is sent. With queued "default"
     * instead, it is sent. Each resend chains back here, so writes stay strictly one at a time.
     */
    fun onPermissionModeSent(thread: ConversationThread, generation: Long) {
        if (generation == modeGeneration && isModeAvailable()) {
            inflightMode = null
            val queued = queuedMode
            queuedMode = null
            val confirmed = confirmedMode
            val sentVersion = modeVersionAtSend
            val version = confirmedModeVersion
            if (queued != null && (version <= sentVersion || queued != confirmed)) {
                setSelectedMode(queued)
                inflightMode = queued
                // Records the confirmed version at this send, so the next completion can tell
                // whether a confirmation arrived afterwards.
                modeVersionAtSend = confirmedModeVersion
                val currentGeneration = modeGeneration
                scope.launch {
                    threadRepository.updatePermissionMode(thread.id, queued)
                    onPermissionModeSent(thread, currentGeneration)
                }
            }
        }
    }

    /**
     * Hidden-flag counterpart of onPermissionModeSent. It resends the queued value through
     * applyHiddenFlag, which also shows it again.
     */
    fun onHiddenSent(thread: ConversationThread, generation: Long) {
        if (generation == hiddenGeneration && isModeAvailable()) {
            inflightHidden = null
            val queued = queuedHidden
            queuedHidden = null
            val confirmed = confirmedHidden
            val sentVersion = hiddenVersionAtSend
            val version = hiddenVersion
            if (queued != null && (version <= sentVersion || confirmed != queued)) {
                applyHiddenFlag(thread, queued)
            }
        }
    }

    fun currentThread(): ConversationThread? = threadState()

    fun currentProvider(): ComposerTarget = agentState()

    /**
     * For a new task, or a pending one with no thread yet, bridge status comes from the selected
     * environment's type. Otherwise it comes from the thread's own isBridge flag, and a missing
     * thread counts as non-bridge.
     */
    fun isBridgeMode(): Boolean {
        if (currentProvider() is ActiveSession) {
            return getProviderThread()?.type == EnvironmentType.BRIDGE
        }
        if (currentProvider() is PendingSession && currentThread() == null) {
            return getProviderThread()?.type == EnvironmentType.BRIDGE
        }
        return currentThread()?.isBridge == true
    }

    /**
     * A result counts only if it is for the pending attempt and that attempt belongs to the
     * current thread. A response arriving after the user moved to another thread is ignored.
     */
    fun matchesPendingSwitch(attempt: ActiveModelAttempt): Boolean =
        getPendingModel() == attempt && currentThread()?.id == attempt.sessionID

    /**
     * True only when a management entry exists and is not visible. Unknown ids and null give
     * false. The environment's model map is checked first. List entries' own management is used
     * only for MergeResult with isModelActive.
     */
    fun isModelUnavailable(modelId: String?): Boolean {
        if (modelId == null) return false
        val configuration = resolveModelMap()?.get(modelId)?.management
            ?: getModelList().firstOrNull { it.modelId == modelId }?.management
                ?.takeIf { currentProvider() is MergeResult && isModelActive() }
        return configuration != null && !configuration.visible
    }

    /**
     * True while a correction holds routing or a HIDDEN-kind switch is pending. autoSelectModel
     * and needsHiddenModel both rely on it.
     */
    fun isHiddenRoutingActive(): Boolean =
        modelCorrectionInProgressState.value || getPendingModel()?.kind == LoadMode.HIDDEN

    fun hasPendingCorrection(): Boolean =
        getPendingModel()?.requestID != null

    /**
     * A new task with a complete list where every model has isEnabled == false needs the picker. A
     * complete but empty list also counts, since all is true for it. While a request-carrying
     * switch is pending, the server's model or the attempt's previous model is judged instead of
     * the optimistic selection.
     */
    fun needsModelPicker(): Boolean {
        if (currentProvider() is ActiveSession && isModelListComplete()) {
            if (getModelList().all { it.isEnabled == false }) {
                return true
            }
        }

        val selectedModelId =
            if (hasPendingCorrection()) {
                currentModelId ?: getPendingModel()?.previousModelId
            } else {
                getSelectedModel()?.modelId
            }
        return ModelSelectionRules.requiresPicker(selectedModelId, getModelList(), isModelListComplete())
    }

    /**
     * Shows the target at once, marks it in flight and stores the confirmed version at send. The
     * completion reaches onHiddenSent with the generation captured here. The method itself does
     * not check whether another write is already in flight.
     */
    fun applyHiddenFlag(thread: ConversationThread, target: Boolean) {
        setPendingHidden(target)
        inflightHidden = target
        hiddenVersionAtSend = hiddenVersion
        val targetGeneration = hiddenGeneration
        scope.launch {
            threadRepository.updateHidden(thread.id, target)
            onHiddenSent(thread, targetGeneration)
        }
    }

    /**
     * Starts at most one automatic model switch per call. It applies only to a MergeResult thread
     * with no pending operations, no hidden routing and no pending switch. The lite migration is
     * tried first, then the correction of an invisible model.
     */
    fun autoSelectModel() {
        val thread = currentThread() ?: return
        val sessionId = thread.id
        if (currentProvider() != MergeResult || pendingOperations != 0 || isHiddenRoutingActive() || getPendingModel() != null) {
            return
        }
        if (isBypassAvailable() && sessionId !in liteMigratedSessions && sessionId !in liteMigrationBlockedSessions) {
            val models = getModelList()
            var liteTarget: AvailableModel? =
                if (currentModelId?.trim().equals("lite", ignoreCase = true)) {
                    val lite = models.firstOrNull { it.modelId.equals("lite", ignoreCase = true) }
                    if (lite == null || lite.source.isBlank() || lite.source.trim().equals("system", ignoreCase = true)) {
                        models.firstOrNull {
                            it.modelId == "efficient" &&
                                (it.source.isBlank() || it.source.trim().equals("system", ignoreCase = true)) &&
                                it.isEnabled != false
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            if (liteTarget == null || isModelUnavailable(liteTarget.modelId)) {
                liteTarget = null
            }
            if (liteTarget != null) {
                // The session is recorded before the request, so it is migrated at most once even
                // if the server rejects it.
                liteMigratedSessions.add(sessionId)
                requestModelSwitch(thread, liteTarget, LoadMode.LITE, null)
                return
            }
        }

        // Forgets this session's attempts whose model is visible again, so a model hidden later
        // can be corrected anew.
        hiddenCorrectionAttempts.removeAll { it.sessionID == sessionId && !isModelUnavailable(it.currentModelID) }
        if (isModelEnabled()) {
            val hiddenModel = currentModelId
            if (hiddenModel != null && isModelUnavailable(hiddenModel)) {
                // A candidate must have a non-blank id, differ from the hidden model, not be
                // disabled, have no unavailability reason and itself be visible.
                val candidates = getModelList().filter {
                    val id = it.modelId
                    !id.isBlank() && id != hiddenModel && it.isEnabled != false &&
                        it.unavailableReason.isNullOrBlank() && !isModelUnavailable(id)
                }
                val target = candidates.firstOrNull { it.isDefault } ?: candidates.firstOrNull()
                // Stops when there is nothing to switch to, or when this exact session, hidden
                // model and target combination was already tried.
                if (target == null || !hiddenCorrectionAttempts.add(HiddenAttemptKey(sessionId, hiddenModel, target.modelId))) {
                    return
                }
                requestModelSwitch(thread, target, LoadMode.HIDDEN, hiddenModel)
            }
        }
    }

    /**
     * Trimmed workspace key, or null when it is missing or blank. It keys the composer preferences
     * for default model and mode.
     */
    fun normalizedSessionId(): String? =
        workspaceKey?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * Opens only when the caller allows it, switching is possible and there are models. Opening
     * one picker closes the mode picker and the options menu.
     */
    fun openModelPicker() {
        if (canOpenPicker() && canSwitchModel() && getModelList().isNotEmpty()) {
            setPickerOpen(true)
            setModePickerOpen(false)
            clearModePicker()
            if (currentProvider() is ActiveSession) {
                logEvent("new_task_model_tapped", emptyMap())
            }
            logEvent("select_model_viewed", emptyMap())
        }
    }

    fun openModePicker() {
        if (!canSwitchModel() || getModeList().isEmpty()) return
        setModePickerOpen(true)
        setPickerOpen(false)
        clearModePicker()
        if (currentProvider() is ActiveSession) {
            logEvent("new_task_mode_tapped", emptyMap())
        }
        logEvent("select_mode_viewed", emptyMap())
    }

    /**
     * For a MergeResult thread, hands the list and the resolved current model to updateDefaults.
     * flushFind can return a synthetic entry when the id is not listed, and null when the list is
     * empty and no id is known.
     */
    fun syncModelSelection() {
        if (currentProvider() is MergeResult) {
            val models = getModelList()
            val modelId = currentModelId
            updateDefaults(models, if (modelId != null) flushFind(modelId, getModelList()) else null)
        }
    }

    /**
     * Chooses the new-task model: the current selection if it is still enabled and visible,
     * otherwise the workspace's stored default. With neither, it falls back through the credits
     * state. The credits lookup runs once, and when it finishes it calls this method again.
     */
    fun refreshModelList() {
        val models = getModelList().filter { it.isEnabled != false && !isModelUnavailable(it.modelId) }
        val key = normalizedSessionId()
        val defaultModelId = if (key != null) composerPreferences.getModelId(key) else null
        val current = models.firstOrNull { it.modelId == getSelectedModel()?.modelId }
            ?: models.firstOrNull { it.modelId == defaultModelId }
        setSelectedModel(current)

        // A complete list with no usable models leaves the selection null and skips the credits
        // lookup.
        if (current == null && (!isModelListComplete() || models.isNotEmpty())) {
            var creditsState = credits
            val loader = getStringFallback
            if (loader != null && creditsState == null) {
                setCreditsAvailable(true)
                // Only one lookup runs at a time. A later call while it runs just keeps the
                // resolving flag on.
                if (creditsJob != null) {
                    return
                }
                val attempt = creditsAttempt
                creditsJob = scope.launch {
                    credits = loader(attempt)
                    creditsJob = null
                    refreshModelList()
                }
                return
            }
            if (creditsState == null) {
                creditsState = CreditsState.UNKNOWN
            }

            val enabledModels = models.filter { it.isEnabled != false }
            // With credits AVAILABLE, "auto" (any case) is preferred. Otherwise the default model
            // is preferred, and each choice falls back to the first enabled one. UNKNOWN takes the
            // default branch.
            val fallback = if (creditsState == CreditsState.AVAILABLE) {
                enabledModels.firstOrNull { it.modelId.equals("auto", ignoreCase = true) } ?: enabledModels.firstOrNull()
            } else {
                enabledModels.firstOrNull { it.isDefault } ?: enabledModels.firstOrNull()
            }
            setSelectedModel(fallback)
            setCreditsAvailable(false)
            return
        }
        setCreditsAvailable(false)
    }

    /**
     * Does nothing for the same thread id, so only the first update after a thread change clears
     * state. It cancels both model jobs and drops the pending switch, model id, selection and
     * list.
     */
    fun resetForThread(threadId: String?) {
        if (currentThreadId == threadId) return
        modelRequestJob?.cancel()
        modelRequestJob = null
        modelRefreshJob?.cancel()
        modelRefreshJob = null
        setPendingModel(null)
        currentModelId = null
        setSelectedModel(null)
        setModelList(emptyList())
        setModelListComplete(false)
        modelsReceived = false
        currentThreadId = threadId
    }

    /**
     * The environment id comes from the selected environment for ActiveSession, otherwise from the
     * thread's environmentID with the selected environment as fallback. Null is returned when
     * there is no id, no directory or no matching environment. When ids repeat, associateByTo
     * keeps the last entry.
     */
    fun resolveModelMap(): LinkedHashMap<String, AvailableModel>? {
        val environmentId = if (currentProvider() == ActiveSession) {
            getProviderThread()?.id
        } else {
            currentThread()?.environmentID ?: getProviderThread()?.id
        } ?: return null
        val directory = modelManagementDirectoryState.value ?: return null
        val environment = (directory.environments as List<RemoteEnvironment>).firstOrNull { it.id == environmentId } ?: return null
        return environment.availableModels.associateByTo(LinkedHashMap()) { it.modelId }
    }

    fun selectPermissionMode(mode: String) {
        if (!canSwitchModel()) return
        if (currentThread()?.environmentType == EnvironmentType.EDITOR_AGENT) return
        if (getProviderThread()?.type == EnvironmentType.EDITOR_AGENT) return
        if (currentProvider() is ActiveSession && !canUseModes()) return

        // On bridge threads the mode is normalized, and a mode that normalizes to null is dropped
        // with no state change.
        val normalizedMode = if (isBridgeMode()) PermissionModes.normalize(mode) ?: return else mode
        modeSelectedByUser = true
        setSelectedMode(normalizedMode)
        setPickerOpen(false)
        setModePickerOpen(false)
        clearModePicker()
        logEvent(
            "select_mode_selected",
            mapOf("mode" to with(SessionStatusUtils) { normalizedMode.normalizePermissionMode() })
        )

        // For a new task, the choice is also stored per workspace and environment, so
        // applyModeUpdate can restore it as the cached mode.
        if (currentProvider() is ActiveSession) {
            newTaskMode = normalizedMode
            val environmentId = getProviderThread()?.id
            val key = normalizedSessionId()
            if (key != null && environmentId != null) {
                composerPreferences.setPermissionMode(key, environmentId, normalizedMode)
            }
            AppLogger.log(
                LogLevel.INFO,
                "Tessera.State",
                "new_task_permission_mode_selected mode=" + with(SessionStatusUtils) { normalizedMode.normalizePermissionMode() },
                null
            )
        }

        val thread = currentThread() ?: return
        // With plan-mode support, writes are serialized. A selection while one is in flight only
        // replaces the queued value, so picking B then C during A's write sends C after A and
        // never sends B.
        if (isModeAvailable()) {
            if (inflightMode != null) {
                queuedMode = normalizedMode
                return
            }
            setSelectedMode(normalizedMode)
            inflightMode = normalizedMode
            modeVersionAtSend = confirmedModeVersion
            val currentGeneration = modeGeneration
            scope.launch {
                threadRepository.updatePermissionMode(thread.id, normalizedMode)
                onPermissionModeSent(thread, currentGeneration)
            }
            return
        }
        // Without plan-mode support, the write is sent without tracking, and no completion updates
        // confirmed or queued state.
        scope.launch { threadRepository.updatePermissionMode(thread.id, normalizedMode) }
    }

    fun clearModePicker() {
        optionsMenuOpenState.value = false
    }

    fun setHiddenRouting(hidden: Boolean) {
        modelCorrectionInProgressState.value = hidden
    }

    fun setModelList(list: List<AvailableModel>) {
        modelListState.value = list
    }

    fun setModelListComplete(complete: Boolean) {
        modelListCompleteState.value = complete
    }

    fun setPickerOpen(open: Boolean) {
        modelPickerOpenState.value = open
    }

    fun setPendingModel(attempt: ActiveModelAttempt?) {
        pendingModelState.value = attempt
    }

    fun setSelectedMode(mode: String?) {
        selectedModeState.value = mode
    }

    fun setModePickerOpen(open: Boolean) {
        modePickerOpenState.value = open
    }

    fun setPendingHidden(state: Boolean?) {
        hiddenState.value = state
    }

    fun setCreditsAvailable(available: Boolean) {
        resolvingModelState.value = available
    }

    /**
     * Applies a server model list for the current thread: resets on thread change, stores a copy,
     * and optionally adopts the reported model. It then settles pending switches the report
     * satisfies, re-resolves the shown model and runs syncModelSelection and autoSelectModel.
     * refreshControls false leaves currentModelId as it was.
     */
    fun applyModelList(models: List<AvailableModel>, selectedModel: String?, refreshControls: Boolean, essential: Boolean) {
        currentThread()?.let { thread -> resetForThread(thread.id) }
        setModelList(ActionCallback.copyModels(models))
        setModelListComplete(essential)

        val trimmedModel = selectedModel?.trim()?.takeIf { it.isNotEmpty() }
        if (refreshControls) {
            val correction = lastCorrection
            // After a correction, while the previous model is still hidden, a report naming it is
            // ignored. A report naming a third model also drops the remembered correction. Once
            // the previous model is visible again, or another session is current, the memory is
            // cleared and the report is taken.
            if (correction != null) {
                val previousModel = correction.previousModel
                if (correction.sessionId == currentThread()?.id && isModelUnavailable(previousModel)) {
                    if (trimmedModel != previousModel) {
                        if (trimmedModel != null && trimmedModel != correction.correctedModel) {
                            lastCorrection = null
                        }
                        setSelectedModelName(trimmedModel)
                    }
                } else {
                    lastCorrection = null
                    setSelectedModelName(trimmedModel)
                }
            } else {
                setSelectedModelName(trimmedModel)
            }
        }

        val migration = getPendingModel()?.takeIf { it.id == activeMigrationId }
        // A lite migration ends as soon as the server reports a non-lite model, whether or not its
        // response arrived.
        if (migration?.kind == LoadMode.LITE && trimmedModel != null && !trimmedModel.equals("lite", ignoreCase = true)) {
            setPendingModel(null)
            activeMigrationId = null
            migrationRequestId = null
        }

        val correctingAttempt = getPendingModel()?.takeIf { it.hiddenModelId != null }
        if (correctingAttempt != null) {
            val sentModel = correctingAttempt.targetModelId
            val hiddenModel = correctingAttempt.hiddenModelId
            // The report settles a correction only when refreshControls is set and the server's
            // now-current model is not the hidden one. Matching the sent target records
            // lastCorrection, and any other model means the correction was superseded.
            if (refreshControls && trimmedModel != null && currentModelId == trimmedModel && trimmedModel != hiddenModel) {
                if (trimmedModel != sentModel) {
                    AppLogger.log(
                        LogLevel.INFO,
                        "Tessera.State",
                        "hidden_model_correction_superseded sid=${currentThread()?.id} current=$trimmedModel",
                        null
                    )
                } else {
                    val sessionId = currentThread()?.id
                    lastCorrection = if (sessionId != null) {
                        SessionModelKey(
                            sessionId = sessionId,
                            previousModel = requireNotNull(hiddenModel),
                            correctedModel = trimmedModel
                        )
                    } else {
                        null
                    }
                }

                modelsVersion++
                if (correctingAttempt.requestID != null) {
                    resolveModelSwitch(correctingAttempt, trimmedModel == sentModel, null)
                } else {
                    setPendingModel(null)
                    activeMigrationId = null
                    migrationRequestId = null
                }
            }
        }

        val pending = getPendingModel()
        // Any pending switch whose target the server now reports is done, as a success when it
        // carries a request id.
        if (pending != null && currentModelId == pending.targetModelId) {
            if (pending.requestID != null) {
                resolveModelSwitch(pending, true, null)
            } else {
                setPendingModel(null)
            }
        }

        // With nothing pending, the shown model follows the server's id, else the current
        // selection, through flushFind.
        if (getPendingModel() == null) {
            val modelList = getModelList()
            val selectedKey = currentModelId ?: getSelectedModel()?.modelId
            setSelectedModel(flushFind(selectedKey, modelList))
        }

        syncModelSelection()
        autoSelectModel()
    }

    fun setSelectedModel(model: AvailableModel?) {
        selectedModelState.value = model
    }

    /**
     * For ActiveSession, the list is stored and refreshModelList picks the model. Otherwise
     * applyModelList adopts the reported model only when the id is non-blank, and always marks the
     * list complete.
     */
    fun applyModelUpdate(update: AvailableModelsUpdate, essential: Boolean) {
        if (currentProvider() is MergeResult) {
            currentThread()?.let { thread -> resetForThread(thread.id) }
        }

        modelsVersion++
        modelsReceived = true
        val models = ActionCallback.copyModels(update.models)
        if (currentProvider() is ActiveSession) {
            setModelList(models)
            setModelListComplete(essential)
            refreshModelList()
            return
        }
        val selectedModel = update.currentModelId
        applyModelList(models, selectedModel, !selectedModel.isBlank(), true)
    }

    /**
     * Records the attempt with a fresh random request id, shows the target at once and turns
     * hidden routing on until handleResponse matches that id. The value switchModel returns is not
     * read, so the outcome arrives only through handleResponse or a model report.
     */
    fun requestModelSwitch(thread: ConversationThread, model: AvailableModel, kind: LoadMode, hiddenModelId: String?) {
        val reason = if (kind == LoadMode.HIDDEN) "hidden_model_correction" else "retired_lite_migration"
        modelsVersion++
        val attempt = ActiveModelAttempt(
            id = ++modelSwitchCounter,
            targetModelId = model.modelId,
            sessionID = thread.id,
            kind = kind,
            hiddenModelId = hiddenModelId
        )
        val requestId = UUID.randomUUID().toString()
        migrationRequestId = requestId
        setPendingModel(attempt)
        val attemptId = attempt.id
        activeMigrationId = attemptId
        correctionLockId = attemptId
        setSelectedModel(model)
        setHiddenRouting(true)
        AppLogger.log(
            LogLevel.INFO,
            "Tessera.State",
            reason + "_requested sid=" + thread.id + " target=" + model.modelId,
            null
        )
        correctionJob = scope.launch {
            threadRepository.switchModel(thread.id, model.modelId, requestId)
        }
    }

    /**
     * When the model id changes, this session's correction attempts for other models are
     * forgotten, and those for the new id are kept.
     */
    fun setSelectedModelName(modelId: String?) {
        if (currentModelId != modelId) {
            val sessionId = currentThread()?.id
            hiddenCorrectionAttempts.removeAll { it.sessionID == sessionId && it.currentModelID != modelId }
        }
        currentModelId = modelId
    }

    /**
     * Turns a permission-mode update into the shown mode list and selection. For MergeResult
     * threads, it also sets confirmedMode and persists it. A resolved plan-mode value is passed on
     * to applyHiddenUpdate.
     */
    fun applyModeUpdate(update: AvailablePermissionModesUpdate, fresh: Boolean, hidden: Boolean?) {
        val requestedMode = update.currentPermissionMode.trim().takeIf { it.isNotEmpty() }
        // Nothing to resolve when the update names no mode and carries no plan-mode value.
        val resolved = if (requestedMode == null && hidden == null) {
            ResolvedState(null, null)
        } else {
            PermissionModeResolver.resolveMode(
                requestedMode,
                confirmedMode ?: selectedModeState.value,
                hidden,
                isModeAvailable()
            )
        }
        val resolvedMode = resolved.permissionMode
        val bridgeThread = isBridgeMode()
        val selectedRuntime =
            if (bridgeThread) {
                PermissionModes.normalize(resolvedMode)
            } else {
                resolvedMode?.trim()?.takeIf { it.isNotEmpty() }
            }
        val advertisedModes = (PermissionModeResolver.advertisedModes(update.permissionModes, isModeAvailable()) ?: emptyList())
            .mapNotNull { rawMode -> rawMode.trim().takeIf { item -> item.isNotEmpty() } }
        // An update without advertised modes keeps the current list rather than emptying it.
        val sourceModes = if (advertisedModes.isEmpty()) getModeList() else advertisedModes
        val modes: ArrayList<String> =
            if (!bridgeThread) {
                // Non-bridge lists keep their order, and the runtime mode is appended if missing
                // so the selection is always listed.
                val copy = ArrayList(sourceModes)
                if (selectedRuntime != null && !copy.contains(selectedRuntime)) {
                    copy.add(selectedRuntime)
                }
                copy
            } else {
                // On bridge threads, all bypass variants collapse into one "bypassPermissions"
                // entry, and one is always present. For example, [] becomes ["default",
                // "bypassPermissions"] and ["plan"] becomes ["plan", "bypassPermissions"].
                val result = ArrayList<String>()
                for (rawMode in sourceModes) {
                    val mode = rawMode.trim()
                    if (mode.isEmpty()) continue
                    if (PermissionModes.isBypass(mode)) {
                        // All bypass variants collapse into a single entry.
                        if (result.none { PermissionModes.isBypass(it) }) {
                            result.add("bypassPermissions")
                        }
                        continue
                    }
                    result.add(mode)
                }
                if (result.none { PermissionModes.isBypass(it) }) {
                    if (result.isEmpty()) {
                        result.add("default")
                    }
                    result.add("bypassPermissions")
                }
                // An unlisted runtime mode is inserted just before the bypass entry, so it appears
                // among the normal modes.
                val advertisedMode = PermissionModes.normalize(selectedRuntime)
                if (advertisedMode != null && result.none { PermissionModes.sameMode(it, advertisedMode) }) {
                    val insert = result.indexOfFirst { PermissionModes.isBypass(it) }
                    val updated = ArrayList(result)
                    if (insert >= 0) {
                        updated.add(insert, advertisedMode)
                    } else {
                        updated.add(advertisedMode)
                    }
                    updated
                } else {
                    result
                }
            }

        modeListState.value = modes
        var selectionMode: String? =
            if (bridgeThread) PermissionModes.normalize(selectedModeState.value) else selectedModeState.value
        if (modes.isEmpty()) {
            selectionMode = null
        } else if (currentProvider() is ActiveSession) {
            val cachedMode =
                if (canUseModes()) {
                    val environmentId = getProviderThread()?.id
                    val key = normalizedSessionId()
                    if (key != null && environmentId != null) composerPreferences.getPermissionMode(key, environmentId) else null
                } else {
                    null
                }
            val autoMode = modes.firstOrNull { setOf("auto", "autoapprove").contains(it.toAlphanumericLower()) }
            selectionMode = findMatchingMode(newTaskMode, modes, bridgeThread)
                ?: findMatchingMode(cachedMode, modes, bridgeThread)
                ?: autoMode
                ?: findMatchingMode(selectedRuntime, modes, bridgeThread)
                ?: modes.firstOrNull()
        } else if (fresh && !modeSelectedByUser) {
            selectionMode = modes.firstOrNull()
        } else if (selectedRuntime == null) {
            if (selectionMode == null || !containsMode(selectionMode, modes, bridgeThread)) {
                selectionMode = modes.firstOrNull()
            }
        } else {
            selectionMode = selectedRuntime
        }
        setSelectedMode(selectionMode)

        if (currentProvider() is MergeResult) {
            val currentBackendRequest = if (bridgeThread) {
                PermissionModes.normalize(confirmedMode)
            } else {
                confirmedMode
            }
            var previousRequest: String? = null
            if (modes.isNotEmpty()) {
                if (fresh && !modeSelectedByUser) {
                    previousRequest = modes.firstOrNull()
                } else if (selectedRuntime == null) {
                    if (currentBackendRequest != null && containsMode(currentBackendRequest, modes, bridgeThread)) {
                        previousRequest = currentBackendRequest
                    }
                } else {
                    previousRequest = selectedRuntime
                }
            }
            // confirmedMode mirrors the selection rules, except that with no runtime mode it keeps
            // the previous confirmation only while that mode is still listed.
            confirmedMode = previousRequest
            // The version moves only when the update named a mode, which is what the queued-resend
            // check in onPermissionModeSent compares against.
            if (requestedMode != null) {
                confirmedModeVersion++
            }
            val currentModes = getModeList()
            if (currentProvider() is MergeResult) {
                persistModel(currentModes, confirmedMode)
            }
        }

        if (currentProvider() is MergeResult) {
            val resolvedHidden = resolved.planMode
            if (resolvedHidden != null) {
                applyHiddenUpdate(resolvedHidden)
            }
        }
    }

    /**
     * Routes a control response. A pending switch with the same request id goes to
     * resolveModelSwitch. Otherwise it must match both migrationRequestId and activeMigrationId to
     * count as a corrective switch. Anything else is ignored.
     */
    fun handleResponse(response: ConversationControlResponse) {
        val requestID = response.requestID
        val errorMessage = response.errorMessage
        val success = response.succeeded
        val pendingSwitch = getPendingModel()
        if (pendingSwitch != null) {
            val matchedSwitch = pendingSwitch.takeIf { it.requestID == requestID }
            if (matchedSwitch != null) {
                resolveModelSwitch(
                    matchedSwitch,
                    success,
                    if (!success) IllegalStateException(errorMessage) else null
                )
                return
            }
        }

        val pendingAttempt = getPendingModel() ?: return
        val attemptId = pendingAttempt.id
        if (requestID != migrationRequestId) return
        val migrationId = activeMigrationId
        if (migrationId == null || attemptId != migrationId) return

        migrationRequestId = null
        // A hidden correction always ends here. On failure, routing is unlocked only if this
        // attempt holds the lock, the selection returns to the server's model and the error is
        // shown.
        if (pendingAttempt.kind == LoadMode.HIDDEN) {
            modelsVersion++
            setPendingModel(null)
            activeMigrationId = null
            val sessionId = currentThread()?.id
            if (!success) {
                if (correctionLockId == attemptId) {
                    correctionLockId = null
                    setHiddenRouting(false)
                    correctionJob = null
                }
                val models = getModelList()
                setSelectedModel(flushFind(currentModelId, models))
                reportError(ErrorMapper.buildErrorDisplay(IllegalStateException(errorMessage), getString).message)
                AppLogger.log(LogLevel.INFO, "Tessera.State", "hidden_model_correction_rejected sid=$sessionId", null)
                return
            }

            val pendingClear = correctionLockId
            if (pendingClear != null && pendingClear == attemptId) {
                correctionLockId = null
                setHiddenRouting(false)
                correctionJob = null
            }

            // The model named in the response wins, and the attempt's target is used when it is
            // blank.
            val resolvedModelId = response.currentModel?.trim()?.takeIf { it.isNotEmpty() } ?: pendingAttempt.targetModelId
            setSelectedModelName(resolvedModelId)
            val hiddenModel = pendingAttempt.hiddenModelId
            lastCorrection = if (sessionId != null && hiddenModel != null && hiddenModel != resolvedModelId) {
                SessionModelKey(
                    sessionId = sessionId,
                    previousModel = hiddenModel,
                    correctedModel = resolvedModelId
                )
            } else {
                null
            }
            val models = getModelList()
            setSelectedModel(flushFind(currentModelId, models))
            AppLogger.log(
                LogLevel.INFO,
                "Tessera.State",
                "hidden_model_correction_confirmed sid=$sessionId target=$resolvedModelId",
                null
            )
            syncModelSelection()
            autoSelectModel()
            return
        }

        // A rejected lite migration is cleared and the previous selection restored. A successful
        // one stays pending until applyModelList sees a non-lite model.
        if (!success) {
            setPendingModel(null)
            activeMigrationId = null
            val models = getModelList()
            setSelectedModel(flushFind(currentModelId, models))
            reportError(ErrorMapper.buildErrorDisplay(IllegalStateException(errorMessage), getString).message)
            AppLogger.log(
                LogLevel.INFO,
                "Tessera.State",
                "retired_lite_migration_rejected sid=${currentThread()?.id}",
                null
            )
        }
    }

    fun applyThreadUpdate(update: ConversationMetadataUpdate, essential: Boolean) {
        val hidden = update.currentPlanMode
        val permissionMode = update.currentPermissionMode
        val modelId = update.currentModelId
        val models = update.availableModels as List<AvailableModel>?
        if (essential && (models != null || modelId != null)) {
            if (currentProvider() is MergeResult) {
                currentThread()?.let { thread -> resetForThread(thread.id) }
            }
            modelsVersion++
            modelsReceived = true
        }

        val status = update.executionStatus
        // The status is always forwarded, but it is logged only when it differs from the thread's
        // stored status.
        if (status != null) {
            val thread = currentThread()
            if (thread != null) {
                val oldStatus = thread.executionStatus
                onSshStatusChanged(status)
                if (oldStatus != status) {
                    AppLogger.log(
                        LogLevel.INFO,
                        "Tessera.State",
                        "transition sid=${thread.id} field=ssh_execution " +
                            "old=${normalizeSshState(oldStatus)} new=${normalizeSshState(status)} " +
                            "reason=worker_metadata",
                        null
                    )
                }
            }
        }

        // For MergeResult, the list counts as complete if this essential update carried models or
        // it was already complete. Other providers go through applyModelUpdate only when models
        // came.
        if (currentProvider() is MergeResult && (models != null || modelId != null)) {
            applyModelList(
                models ?: getModelList(),
                modelId,
                modelId != null,
                essential && models != null || isModelListComplete()
            )
        } else if (models != null) {
            applyModelUpdate(AvailableModelsUpdate(models, modelId ?: ""), true)
        }

        val modes = update.availablePermissionModes
        // A thread counts as fresh when it is new and the update names no mode, which lets
        // applyModeUpdate pick the first advertised mode.
        if (modes != null || !permissionMode.isNullOrEmpty()) {
            val modeUpdate = AvailablePermissionModesUpdate(modes ?: getModeList(), permissionMode ?: "")
            val thread = currentThread()
            applyModeUpdate(
                modeUpdate,
                thread != null && thread.isNew() && permissionMode.isNullOrEmpty(),
                hidden
            )
        }

        // A plan-mode value with no mode data is applied directly, and only when plan mode is
        // supported.
        if (modes == null && permissionMode.isNullOrEmpty() && hidden != null && isModeAvailable()) {
            applyHiddenUpdate(hidden)
        }
    }

    /**
     * Records a server confirmation. The shown value follows only when nothing is queued, so the
     * user's queued choice stays visible until it is sent.
     */
    fun applyHiddenUpdate(hidden: Boolean?) {
        hiddenVersion++
        confirmedHidden = hidden
        if (queuedHidden == null) {
            setPendingHidden(hidden)
        }
        onHiddenChanged(hidden)
    }

    /**
     * Applies a full thread. Its models are taken only if gen still equals modelsVersion, and its
     * modes and plan mode replace the current ones.
     */
    fun applyThreadSnapshot(thread: ConversationThread, gen: Long) {
        val isLive = thread.supportsPlanMode
        val models = thread.availableModels
        if (currentProvider() is MergeResult) {
            resetForThread(thread.id)
        }

        // Without plan-mode support, both generations are bumped, so completions already in flight
        // are discarded and queued values are dropped.
        if (!isLive) {
            modeGeneration++
            inflightMode = null
            queuedMode = null
            hiddenGeneration++
            inflightHidden = null
            queuedHidden = null
        }

        val requestedModel = thread.currentModelInfo?.modelId ?: thread.model
        if (gen == modelsVersion && (models != null || requestedModel != null)) {
            modelsReceived = true
            if (currentProvider() is MergeResult) {
                applyModelList(
                    models ?: getModelList(),
                    requestedModel,
                    requestedModel != null,
                    models != null || isModelListComplete()
                )
            } else if (models != null) {
                applyModelUpdate(AvailableModelsUpdate(models, requestedModel ?: ""), true)
            }
        }

        val modeRuntime = thread.permissionMode
        val modeList = thread.availablePermissionModes
        // A non-bridge thread that advertises no modes keeps only its runtime mode. That mode is
        // shown and, for MergeResult, confirmed and persisted, with a blank mode confirmed as
        // null.
        if (modeList == null && !thread.isBridge) {
            if (modeRuntime != null) {
                setSelectedMode(modeRuntime)
                if (currentProvider() is MergeResult) {
                    val trimmed = modeRuntime.trim()
                    confirmedMode = if (trimmed.length <= 0) null else trimmed
                    confirmedModeVersion++
                    if (currentProvider() is MergeResult) {
                        persistModel(null, confirmedMode)
                    }
                }
            }
        } else {
            applyModeUpdate(
                AvailablePermissionModesUpdate(modeList ?: emptyList<String>(), modeRuntime ?: ""),
                thread.isNew(),
                null
            )
        }

        if (isLive) {
            applyHiddenUpdate(thread.planMode)
            return
        }
        setPendingHidden(null)
        confirmedHidden = null
    }

    fun isModelValid(modelId: String?): Boolean =
        if (modelId == null) getModelList().isNotEmpty() else isModelUnavailable(modelId)

    /**
     * autoSelectModel waits while pendingOperations is non-zero, so it is retried as each
     * operation ends.
     */
    fun releaseRequest() {
        pendingOperations--
        autoSelectModel()
    }

    /**
     * Ignored unless the attempt is still pending for the current thread. Success adopts the
     * target and, for a correction, records lastCorrection. In every case the switch is cleared
     * and jobs are cancelled. The shown model returns to currentModelId, else the attempt's
     * previous model.
     */
    fun resolveModelSwitch(attempt: ActiveModelAttempt, success: Boolean, error: Exception?) {
        if (!matchesPendingSwitch(attempt)) return
        modelsVersion++
        if (success) {
            setSelectedModelName(attempt.targetModelId)
            val hiddenModel = attempt.hiddenModelId
            if (hiddenModel != null) {
                val sessionId = attempt.sessionID
                lastCorrection = if (sessionId != null) SessionModelKey(sessionId, hiddenModel, attempt.targetModelId) else null
            }
            modelsReceived = true
        }

        setPendingModel(null)
        modelRequestJob?.cancel()
        modelRequestJob = null
        modelRefreshJob?.cancel()
        modelRefreshJob = null
        val models = getModelList()
        setSelectedModel(flushFind(currentModelId ?: attempt.previousModelId, models))
        syncModelSelection()

        if (error != null) {
            val message = ErrorMapper.buildErrorDisplay(error, getString).message
            reportError(message)
        }

        AppLogger.log(
            LogLevel.INFO,
            "Tessera.State",
            "model_switch_resolved sid=${attempt.sessionID} requestID=${attempt.requestID} success=$success",
            null
        )
    }

    fun getModelList(): List<AvailableModel> = modelListState.value

    fun getModeList(): List<String> = modeListState.value

    /**
     * Only MergeResult threads need one: while routing is held, or when the shown model is
     * invisible.
     */
    fun needsHiddenModel(): Boolean {
        if (currentProvider() is MergeResult) {
            return isHiddenRoutingActive() || isModelUnavailable(getSelectedModel()?.modelId)
        }
        return false
    }

    /**
     * A new task can always switch, a pending one never can, and a MergeResult thread can only
     * once it exists.
     */
    fun canSwitchModel(): Boolean =
        when (currentProvider()) {
            ActiveSession -> true
            PendingSession -> false
            MergeResult -> currentThread() != null
        }

    /**
     * Requires listed modes and a selected environment that is neither cloud nor bridge. With no
     * environment, the result is false.
     */
    fun canUseModes(): Boolean =
        getModeList().isNotEmpty() &&
            getProviderThread()?.let { it.type != EnvironmentType.CLOUD && !it.isBridge() } == true

    fun isModelListComplete(): Boolean = modelListCompleteState.value

    fun getPendingModel(): ActiveModelAttempt? = pendingModelState.value

    fun isHidden(): Boolean? = hiddenState.value

    fun getProviderThread(): RemoteEnvironment? = selectedEnvironmentState.value

    fun getSelectedModel(): AvailableModel? = selectedModelState.value

    /**
     * New tasks ask the environment, existing threads ask the thread, and pending sessions accept
     * either.
     */
    fun isModeAvailable(): Boolean =
        when (currentProvider()) {
            ActiveSession -> getProviderThread()?.supportsPlanMode == true
            PendingSession -> getProviderThread()?.supportsPlanMode == true || currentThread()?.supportsPlanMode == true
            MergeResult -> currentThread()?.supportsPlanMode == true
        }

    companion object {
        /** The models of environment [sourceId] merged again: one entry per model id, first kept. */
        fun mergeItems(sourceId: String?, items: List<app.model.AvailableModel>): List<app.model.AvailableModel> =
            items.distinctBy { it.modelId }

        /**
         * Blank or null input gives null. On bridge threads, matching uses
         * PermissionModes.sameMode, otherwise exact equality. The listed spelling is returned, not
         * the input.
         */
        fun findMatchingMode(requestedMode: String?, allowedModes: ArrayList<String>, caseInsensitive: Boolean): String? =
            requestedMode
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?.let { matchedMode ->
                    allowedModes.firstOrNull { mode ->
                        if (caseInsensitive) PermissionModes.sameMode(mode, matchedMode) else mode == matchedMode
                    }
                }

        /**
         * Order of lookup: exact id, then a synthetic AvailableModel(id, id) so a reported id
         * stays shown even when unlisted, then the default model, then the first. For example, "x"
         * with list [a (default)] gives a synthetic x, while null gives a.
         */
        fun flushFind(modelId: String?, models: List<AvailableModel>): AvailableModel? =
            models.firstOrNull { it.modelId == modelId }
                ?: modelId?.let { AvailableModel(it, it) }
                ?: models.firstOrNull { it.isDefault }
                ?: models.firstOrNull()

        fun containsMode(mode: String?, allowedModes: ArrayList<String>, comparison: Boolean): Boolean =
            allowedModes.any { matched ->
                if (comparison) {
                    PermissionModes.sameMode(matched, mode)
                } else {
                    matched == mode
                }
            }

        /**
         * Keeps the known SSH states for log lines, maps null to "absent" and anything else to
         * "unknown".
         */
        fun normalizeSshState(state: String?): String =
            when (state) {
                null -> "absent"
                "disconnected", "needs_desktop_authentication", "reconnecting", "ready" -> state
                else -> "unknown"
            }
    }

    // The members the credit, mode and model-switch jobs call (CreditsResolveJob, PermissionModeRequest,
    // PlanModeRequest, ModelSwitchAcceptJob, ModelSwitchRefreshJob), over the state above.

    /** The service the jobs send through: the thread repository. */
    val accountApi: AccountApi get() = threadRepository

    /** The number of the credit lookup in force; a result of an older lookup is dropped. */
    val creditGeneration: Int get() = creditsAttempt

    /** The credits resolved for the new task, or null before a lookup ends. */
    var creditsState: CreditsState?
        get() = credits
        set(value) {
            // Written by the credits job before it calls publishState, so the next refresh sees it
            // and does not start another lookup.
            credits = value
        }

    fun currentState(): ComposerTarget = currentProvider()

    /** Publishes resolved credits: the lookup is over and the model choice is made again with them. */
    fun publishState() {
        // The job is cleared first because refreshModelList returns early while creditsJob is set.
        creditsJob = null
        refreshModelList()
    }

    /** The generation of permission-mode writes; a write of an older one is stale. */
    val revision: Long get() = modeGeneration

    /** The permission mode the server confirmed. */
    val currentMode: String? get() = confirmedMode

    fun applyMode(mode: String?) = setSelectedMode(mode)

    fun finishPermissionMode(thread: ConversationThread, revision: Long) = onPermissionModeSent(thread, revision)

    /** The generation of plan-mode (hidden flag) writes. */
    val planRevision: Long get() = hiddenGeneration

    /** The plan mode queued behind the write in flight, or null. */
    val previousPlanMode: Boolean? get() = queuedHidden

    /** The plan mode the server confirmed. */
    val planMode: Boolean? get() = confirmedHidden

    fun setPlanMode(active: Boolean?) = setPendingHidden(active)

    val onModeChange: (Boolean?) -> Unit get() = onHiddenChanged

    /** The plan mode shown, and the one it is compared with: the confirmed one. */
    val snapshotValue: Boolean? get() = isHidden()
    val snapshotBaseline: Boolean? get() = confirmedHidden

    /**
     * Hidden-flag counterpart of finishPermissionMode. A completion with an older revision is
     * ignored.
     */
    fun finishPlanMode(thread: ConversationThread, revision: Long) = onHiddenSent(thread, revision)

    fun isPendingModelSwitch(record: ActiveModelAttempt): Boolean = matchesPendingSwitch(record)

    fun completeModelSwitch(record: ActiveModelAttempt, success: Boolean, error: Exception?) =
        resolveModelSwitch(record, success, error)

    /** When the current thread last changed, as the server reported it. */
    val threadUpdatedAt: java.time.Instant? get() = currentThread()?.updatedAt

    /**
     * Applies a thread fetched for a model switch, unless the thread changed after [startedAt]
     * (a newer update was applied meanwhile).
     */
    fun applyThread(thread: ConversationThread, startedAt: java.time.Instant?) {
        // A thread whose updatedAt is later than startedAt means a newer update was already
        // applied, so this fetch is dropped. Null on either side applies it.
        val current = currentThread()?.updatedAt
        if (current != null && startedAt != null && current.isAfter(startedAt)) return
        // Passing the current modelsVersion makes the gen check in applyThreadSnapshot pass, so
        // the fetched models are applied.
        applyThreadSnapshot(thread, modelsVersion)
    }
}
