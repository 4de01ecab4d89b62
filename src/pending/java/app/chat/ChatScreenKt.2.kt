@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import app.auth3.SignedIn
import app.diagnostics.LocalizedStrings
import app.model.AvailableModel
import app.model.RemoteEnvironment
import app.ui.ThemedLambda
import app.ui.showImagePager
import network.protocol.Navigation
import java.util.Locale
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState

// Top-level declarations of the chat screen: the boolean state reader and setter,
// the composer plus sheet renderer, and a helper that keeps only the lowercase
// letters and digits of a string.

internal fun readBoolean(state: MutableState<Boolean>) = state.value

/**
 * Writes and notifies only on an actual change, so setting the same value twice calls onChange at
 * most once.
 */
internal fun setAndNotify(onChange: (Boolean) -> Unit, state: MutableState<Boolean>, value: Boolean) {
    if (state.value != value) {
        state.value = value
        onChange(value)
    }
}

internal fun renderArticle(
    hostState: ConversationComposerHostState,
    viewModel: ConversationViewModel,
    panelMode: PanelMode,
    gitHubSourceState: ComposerGitHubSourceState,
    C: Composer,
    changed: Int,
) {
    val sessionController = viewModel.sessionController
    C.startRestartGroup(699362546)
    var dirty = changed
    // A zero pair in changed means the caller left the stability unknown, so C.i or C.g decides
    // it: 4 means changed, 2 means unchanged, shifted by 3 bits per parameter.
    if ((changed and 6) == 0) {
        dirty = dirty or (if (C.changedInstance(hostState)) 4 else 2)
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (C.changedInstance(viewModel)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (C.changed(panelMode)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (C.changedInstance(gitHubSourceState)) 2048 else 1024)
    }
    // Recomposes only when some parameter changed or the composer cannot skip; otherwise C.skipToGroupEnd()
    // skips the group. Each parameter owns two bits, and 0x492 is the "unchanged" pattern for all
    // four.
    if ((dirty and 0x493 xor 0x492) != 0 || !C.skipping) {
        val activeSession = viewModel.activeSession
        var environmentId = activeSession?.environmentID
        // An active session without an environment id falls back to the controller's current
        // environment, so a null session still resolves one when available.
        if (activeSession == null || environmentId == null) {
            environmentId = sessionController.currentEnvironment()?.id
        }
        C.startReplaceGroup(1790614400)
        val preferenceStore = C.rememberPreferenceStore()
        val taskService = C.rememberTaskService()
        val invoke = C.rememberPreferences()
        val state = preferenceStore.catalogFlow.collectAsState(null, C, 0, 1)
        val state2 = invoke.sessionStateView.collectAsState(null, C, 0, 1)
        val list = state.value
        val remoteEnvironment = list?.firstOrNull { it.id == environmentId }
        val session = (state2.value as? SignedIn)?.session
        val accountId = session?.account?.id
        val appLocalization = C.consume(LocalizedStrings.localeProvider)
        // Model management needs a matching environment that supports it and a signed-in account;
        // if any is missing, the binding is null but the environment is still returned.
        val pair: Pair<ModelManagementBinding?, RemoteEnvironment?> = if (remoteEnvironment != null && Navigation.supportsModelManagement(remoteEnvironment) && accountId != null) {
            C.startReplaceGroup(-754598513)
            val availableModels = remoteEnvironment.availableModels
            val localizedStrings = mutableListOf<ManagedModel>()
            val iterator = availableModels.iterator()
            val emptySlot = Composer.Empty
            while (iterator.hasNext()) {
                val next = iterator.next()
                val availableModelManagement = next.management
                val description = next.description
                // Only models whose management marks preferences as configurable are listed;
                // others are dropped rather than shown with empty settings.
                val managedModel: ManagedModel? = if (availableModelManagement != null && availableModelManagement.preferenceConfigurable) {
                    C.startReplaceGroup(-754593958)
                    val localizedDescription: String?
                    if (appLocalization == null) {
                        localizedDescription = null
                    } else {
                        C.startReplaceGroup(-719653066)
                        val remoteChanged = C.changedInstance(appLocalization)
                        var rememberedRemoteText = C.rememberedValue()
                        // The bound reference is rebuilt only when appLocalization changed or the
                        // slot is still empty; otherwise the remembered one is reused so the
                        // lambda identity stays stable.
                        if (remoteChanged || rememberedRemoteText === emptySlot) {
                            rememberedRemoteText = appLocalization::remoteText
                            C.updateRememberedValue(rememberedRemoteText)
                        }
                        val remoteText = rememberedRemoteText as (String) -> String
                        C.endReplaceGroup()
                        C.startReplaceGroup(-719652553)
                        val bundledChanged = C.changedInstance(appLocalization)
                        var rememberedBundledText = C.rememberedValue()
                        if (bundledChanged || rememberedBundledText === emptySlot) {
                            rememberedBundledText = appLocalization::bundledText
                            C.updateRememberedValue(rememberedBundledText)
                        }
                        val bundledText = rememberedBundledText as (String) -> String
                        C.endReplaceGroup()
                        localizedDescription = ComposeRenderers.localizedModelText(next, "description", description, remoteText, bundledText)
                    }
                    C.endReplaceGroup()
                    ManagedModel(
                        id = next.modelId,
                        title = ComposeRenderers.modelTitle(next, C),
                        description = localizedDescription ?: description,
                        efforts = availableModelManagement.efforts,
                        defaultEffort = availableModelManagement.defaultEffort,
                        supportsDisabled = availableModelManagement.supportsDisabled,
                        contextWindowOptions = availableModelManagement.availableContextWindows,
                        defaultContextWindow = availableModelManagement.defaultContextWindow,
                        preference = ModelPreference(availableModelManagement.contextWindow, availableModelManagement.reasoningEffort, availableModelManagement.visible),
                        isEnabled = next.isEnabled != false,
                    )
                } else {
                    null
                }
                if (managedModel != null) {
                    localizedStrings.add(managedModel)
                }
            }
            val list2 = localizedStrings
            C.endReplaceGroup()
            val str = remoteEnvironment.id
            C.startReplaceGroup(-754574354)
            val composer = C
            // Uses non-short-circuit or so that every input is checked on each pass, keeping the
            // composer's slot reads in step; any changed input rebuilds the sync job.
            val invalid = composer.changedInstance(invoke) or composer.changed(accountId) or composer.changedInstance(preferenceStore) or composer.changedInstance(remoteEnvironment) or composer.changedInstance(taskService)
            var syncJob = composer.rememberedValue()
            // The job is cached in the slot and recreated only when one of its five inputs
            // changes, so model preference updates keep one job per environment and account.
            if (invalid || syncJob === emptySlot) {
                syncJob = ThreadModelSyncJob(invoke, accountId, preferenceStore, taskService, remoteEnvironment, null)
                composer.updateRememberedValue(syncJob)
            }
            composer.endReplaceGroup()
            Pair(ModelManagementBinding(str, accountId, list2, syncJob as (ManagedModel, ThinkingLevelValue) -> Unit), remoteEnvironment)
        } else {
            Pair(null, remoteEnvironment)
        }
        C.endReplaceGroup()
        val second = pair.second
        // When two models share an id, associateBy keeps the last one.
        val map = second?.availableModels?.associateBy { model: AvailableModel -> model.modelId }
        val availableModels2 = hostState.availableModels
        // Carries the environment's management settings over to the host's models by id.
        val list5 = availableModels2.map { next2 ->
            if (map != null) next2.copy(management = map[next2.modelId]?.management) else next2
        }
        val showsPermissionModeControls = hostState.showsPermissionModeControls
        val noModes: List<Nothing> = emptyList()
        // Editor agents never get permission modes, even when the host shows the controls.
        val modes = if (showsPermissionModeControls && !viewModel.isEditorAgent()) sessionController.permissionModes() else noModes
        // An empty id stands for no selected mode, so the sheet never receives null.
        val selectedModeId = (if (showsPermissionModeControls) viewModel.selectedPermissionModeId() else null) ?: ""
        val availableIdeSessionModes = hostState.availableIdeSessionModes
        val selectedIdeSessionMode = hostState.selectedIdeSessionMode
        val plusSheetDestination = hostState.plusSheetDestination
        // The Actions destination counts as collapsed; any other non-null destination expands the
        // sheet.
        val plusSheetExpanded = plusSheetDestination != null && plusSheetDestination != ComposerSection.Actions
        val renderedPlusSheetDestination = hostState.renderedPlusSheetDestination
        val closePlusSheet = hostState.closePlusSheet
        val onPickCamera = hostState.onPickCamera
        val onPickPhoto = hostState.onPickPhoto
        val onOpenFilesSheet = hostState.onOpenFilesSheet
        val onOpenPlusActionsSheet = hostState.onOpenPlusActionsSheet
        val onOpenModeFromPlusActionsSheet = hostState.onOpenModeFromPlusActionsSheet
        val composerPlusSheetActions = ComposerPlusSheetActions(
            onClosePlusSheet = closePlusSheet,
            onPickCamera = onPickCamera,
            onPickPhoto = onPickPhoto,
            onOpenFilesSheet = onOpenFilesSheet,
            onOpenBrowsePlugins = onOpenPlusActionsSheet,
            onOpenModeFromPlusActionsSheet = onOpenModeFromPlusActionsSheet,
        )
        val plusSheetParentDestination = hostState.plusSheetParentDestination
        val composerPlusModelOptions = ComposerPlusModelOptions(
            models = list5,
            selectedModel = hostState.selectedModel,
            isEnabled = hostState.isModelSelectionEnabled,
            onSelectModel = hostState.onSelectModel,
            managementBinding = pair.first,
        )
        val areOptionSelectionsEnabled = hostState.areOptionSelectionsEnabled
        val onSelectPermissionMode = hostState.onSelectPermissionMode
        val isIdeSpecEnabled = hostState.isIdeSpecEnabled
        val isIdeSpecToggleAvailable = hostState.isIdeSpecToggleAvailable
        val onSelectIdeSessionMode = hostState.onSelectIdeSessionMode
        val onSetIdeSpecModeEnabled = hostState.onSetIdeSpecModeEnabled
        // The loading skeleton is shown only for the IDE composer.
        val showModeLoadingSkeleton = hostState.isIdeComposer && hostState.showModeLoadingSkeleton
        val supportsPlanMode = hostState.supportsPlanMode
        val planMode = hostState.planMode
        val onSetPlanModeEnabled = hostState.onSetPlanModeEnabled
        val composer2 = C
        ComposeRenderers.ComposerPlusSheet(
            plusSheetExpanded,
            renderedPlusSheetDestination,
            composerPlusSheetActions,
            plusSheetParentDestination,
            composerPlusModelOptions,
            areOptionSelectionsEnabled,
            ComposerPlusModeOptions(
                modes = modes,
                selectedModeId = selectedModeId,
                onSelectPermissionMode = onSelectPermissionMode,
                availableIdeSessionModes = availableIdeSessionModes,
                selectedIdeSessionMode = selectedIdeSessionMode,
                isIdeSpecEnabled = isIdeSpecEnabled,
                isIdeSpecToggleAvailable = isIdeSpecToggleAvailable,
                onSelectIdeSessionMode = onSelectIdeSessionMode,
                onSetIdeSpecModeEnabled = onSetIdeSpecModeEnabled,
                showModeLoadingSkeleton = showModeLoadingSkeleton,
                supportsPlanMode = supportsPlanMode,
                planMode = planMode,
                onSetPlanModeEnabled = onSetPlanModeEnabled,
            ),
            hostState.supportsFileAttachments,
            hostState.isCloudSandboxEnvironment,
            panelMode,
            gitHubSourceState,
            hostState.isExternalComposer,
            null,
            composer2,
            (dirty shl 21) and 0x70000000,
            (dirty shr 9) and 0xe,
            4096,
        )
        val activePreviewImages = hostState.previewImageState
        // The image pager is drawn only while a preview is open.
        if (activePreviewImages != null) {
            showImagePager(activePreviewImages.imageModels, activePreviewImages.initialIndex, hostState.onDismissPreviewImage, composer2, 0)
        }
    } else {
        C.skipToGroupEnd()
    }
    // Registers a restart lambda so this function can be recomposed on its own with the same
    // arguments; 12 forces the default bits.
    C.endRestartGroup()?.d = ThemedLambda(changed, 12, hostState, viewModel, panelMode, gitHubSourceState)
}

/**
 * Lowercases with Locale.ROOT so the result does not depend on the device locale; for example
 * "Ab-1 C" becomes "ab1c", and an empty string stays empty.
 */
internal fun String.toAlphanumericLower(): String = buildString {
    this@toAlphanumericLower.lowercase(Locale.ROOT).forEach { c ->
        if (c.isLetterOrDigit()) append(c)
    }
}
