@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.ui.AppTheme
import voicedraft.rememberVoiceDraft
import voiceui.rememberVoiceSessionUi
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
import actions.GuardedStateCallback
import actions.StateCallback
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import callbacks.BoundCallback
import app.cytalio.ComposerEventHandler as CameraResultHandler
import app.cytalio.DispatchLambda as DialogAction
import app.cytalio.QbotStateAction as StateAction
import app.chat.StateSetter
import callbacks.ViewModelFunction
import camera.CaptureAction
import components.ConfirmationDialog
import app.ui.ImagePreviewState as DialogRequest
import components.ImagePickResultHandler
import components.TargetAction
import components.TargetCallback
import app.feedback2.PickFeedbackImages as ImagePickerContract
import handlers.FocusToggleAction
import handlers.MessageCallback
import app.model.RemoteFilePreparationTarget as UploadTarget
import panels.PanelCloseAction
import panels.PanelToggleAction
import app.benefits.ActionDispatcher as RecorderAction
import android.os.SystemClock
import app.diagnostics.AppLogger
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.chat.PlusSheetDestination as ComposerPanel
import app.chat.PlusSheetDestination as ComposerSection
import app.chat.PlusSheetDestination as PlusSheetState
// The callback kinds rememberChatState names, under the first-commit classes of the same shape (names.tsv).
import app.chat.CameraClickAction as ConfirmAction
import app.chat.ComposerPhotoAction as SubmitAction
import app.chat.ComposerFileClickHandler as AlternateSubmitAction
import app.chat.AttachmentStateCheck as ComposerStateFunction
import app.chat.SetupActions as PanelAction
import app.chat.DraftRemovalCallback as AttachmentRemover
import app.chat.LifecycleEffect as LifecycleFocusObserver
import app.chat.VoiceRecordingCondition as BackAction
import app.chat.DeferredAction2 as AttachmentAction
import app.chat.ArtifactFetcher as ImageProcessor
import app.chat.SectionLoader as UploadEnvironmentCoroutine
import app.chat.CameraCaptureHandler as LauncherResultHandler

// ChatScreenKt's composables that no file calls (renderSheet, renderArticle), moved line for line (rememberChatState is back in ChatScreenKt).
@Composable
internal fun renderSheet(
    hostState: ConversationComposerHostState,
    input: ConversationComposerInput,
    actions: ConversationComposerActions,
    modifier: Modifier = Modifier,
    voiceOverlay: Any?,
    isVoiceActive: Boolean,
    isPreviewing: Boolean?,
    padding: Float = defaultPadding,
    style: ConversationComposerStyle,
    layoutMode: PlusActionsLayout,
    sourceState: ComposerGitHubSourceState? = null,
    voiceState: ConversationComposerVoice,
    contentSlot: @Composable ColumnScope.(ComposerHeaderState) -> Unit,
) {
    val isLoading = hostState.isLoading
    val onOutsideClick = style.onOutsideClick
    var text = input.text
    val onTextChange = actions.onTextChange
    val attachments = input.attachments
    val contextNotes = input.contextNotes
    val canSend = input.canSend
    val isBusy = isLoading || hostState.isSending
    val showSuggestions = input.showSuggestions && (!isBusy || input.keepSuggestionsWhileBusy)
    val isEditing = input.isEditing
    val onSend = actions.onSend
    val placeholder = input.placeholder
    val hint = input.hint
    val isVoiceEnabled = input.isVoiceEnabled
    val isRecording = input.isRecording
    val onAttachClick = actions.onAttachClick
    val onCameraClick = actions.onCameraClick
    val onStop = actions.onStop
    val onHeightChanged = actions.onHeightChanged
    val onComposerResize = actions.onComposerResize
    val onRemoveAttachment = actions.onRemoveAttachment
    val menu = actions.menu
    val showPlusButton = input.showPlusButton
    val showModelPicker = input.showModelPicker
    val showSendButton = input.showSendButton
    val isCompact = input.isCompact
    val cornerRadius = style.cornerRadius
    val horizontalPadding = style.horizontalPadding
    val verticalPadding = style.verticalPadding
    val minHeight = style.minHeight
    val maxHeight = style.maxHeight
    val iconSize = style.iconSize
    val spacing = style.spacing
    val borderWidth = style.borderWidth
    val elevation = style.elevation
    val shadowElevation = style.shadowElevation
    val contentPadding = style.contentPadding
    val textSize = style.textSize
    val maxTextHeight = style.maxTextHeight
    val controller = voiceState.controller
    val isVoiceSupported = voiceState.isSupported
    val isTranscribing = voiceState.isTranscribing
    val initialDraft = voiceState.draft
    val autoSend = voiceState.autoSend
    val showTranscript = voiceState.showTranscript
    val onSpeak = voiceState.onSpeak
    val onVoiceStart = voiceState.onStart
    val onVoiceStop = voiceState.onStop
    val onVoiceCancel = voiceState.onCancel

    val onDraftReset: () -> Unit = { controller?.clearDraft() }
    val (draft, attachArgs) = rememberVoiceDraft(initialDraft, onDraftReset)

    val conversationFlow = controller?.conversationState
    val conversationStateHolder = if (conversationFlow == null) null else conversationFlow.collectAsState()
    val voiceConversation = conversationStateHolder?.value
    val session = controller?.session
    // With no conversation state yet, the session counts as idle.
    val isIdle = voiceConversation == null || voiceConversation.isMuted || !voiceConversation.isAudioEnabled
    val isConnected = controller != null && controller.isConnected()
    val onTranscript: (String, Boolean) -> Unit = { transcript, isFinal ->
        controller?.onTranscript(transcript, isFinal)
    }
    val sessionUi = rememberVoiceSessionUi(session, draft, isIdle, isConnected, onTranscript)

    // Keyed on isTranscribing, so the transcript collapses whenever transcription starts or stops.
    val isTranscriptExpanded = remember(isTranscribing) { mutableStateOf(false) }
    if (isTranscribing) {
        // During transcription the field shows the live voice draft instead of the typed input
        // text.
        text = draft.currentText()
    }
    val density = LocalDensity.current
    // The composer floats over its anchor only while not transcribing.
    val isFloating = hostState.anchor != null && LocalComposerAnchor.current != null && !isTranscribing
    val ime = WindowInsets.ime
    val navigationBars = WindowInsets.navigationBars
    // Space reserved below the composer for the keyboard or the navigation bar.
    val height: () -> Int = {
        val bottomInset = if (isFloating) 0 else maxOf(ime.getBottom(density), navigationBars.getBottom(density))
        val extra = if (isPreviewing == true) 0 else with(density) { padding.dp.roundToPx() }
        bottomInset + extra
    }
    val isExpandedState = remember { mutableStateOf(false) }
    val composerHeight = remember { mutableStateOf(0) }
    val contentHeight = remember { mutableStateOf(0) }
    val sizeModifier = if (isFloating) {
        Modifier.onGloballyPositioned { coordinates ->
            if (!isExpandedState.value) {
                onComposerResize(with(density) { coordinates.size.height.toDp() })
            }
        }
    } else {
        // Outside floating mode the measured height also feeds composerHeight, which drives the
        // onHeightChanged total. In floating mode only onComposerResize is told.
        Modifier.onSizeChanged { size ->
            composerHeight.value = size.height
            if (!isExpandedState.value) {
                onComposerResize(with(density) { size.height.toDp() })
            }
        }
    }
    // The effect is keyed on Unit and never restarts, so it reads the latest callback through this
    // holder instead of the one captured on first composition.
    val currentOnHeightChanged = rememberUpdatedState(onHeightChanged)
    LaunchedEffect(Unit) {
        // snapshotFlow emits only when the sum changes, so onHeightChanged sees each distinct
        // total once. Measuring the composer and its content separately still yields one combined
        // height.
        snapshotFlow { composerHeight.value + contentHeight.value }
            .collect { currentOnHeightChanged.value(it) }
    }
    if (hostState.popup != null) {
        ComposerPopup(
            onDismissRequest = { if (height() > 0) isExpandedState.value = false },
            content = { hostState.popup?.invoke() },
        )
    }
    LaunchedEffect(isVoiceActive) {
        onVoiceActiveChanged(isVoiceActive)
    }

    // With voice active, the size modifier wraps the whole sheet, including the header slot.
    // Otherwise it wraps only the inner column below the header.
    Column(
        modifier = (if (isVoiceActive) modifier.then(sizeModifier) else modifier)
            .graphicsLayer { alpha = hostState.contentAlpha },
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().then(
                if (isVoiceActive) {
                    // Only a floating composer may take the anchor's background; any other
                    // composer uses the theme colour.
                    val backgroundColor = if (isFloating) {
                        LocalComposerBackground.current ?: AppTheme.colors.composerBackground
                    } else {
                        AppTheme.colors.composerBackground
                    }
                    Modifier.background(backgroundColor, RectangleShape)
                } else {
                    Modifier
                },
            ),
        ) {
            val header = ComposerHeaderState(hostState.header)
            // The header slot and the bottom spacer are both left out while expanded, so the body
            // can take the full space.
            if (!isExpandedState.value) {
                contentSlot(header)
            }
            Column(modifier = if (isVoiceActive) Modifier else sizeModifier) {
                if (isLoading && !isTranscribing) {
                    ComposerLoadingBar()
                }
                val body: @Composable () -> Unit = {
                    ComposerSheetBody(
                        hostState, isTranscribing, draft, isEditing, canSend, voiceConversation, showSuggestions,
                        isBusy, style, showPlusButton, showModelPicker, controller, isVoiceEnabled, isRecording,
                        input, text, hint, placeholder, showSendButton, isCompact, voiceOverlay, attachments,
                        contextNotes, sessionUi, isVoiceSupported, autoSend, showTranscript, onAttachClick,
                        onVoiceStart, onVoiceStop, onVoiceCancel, isTranscriptExpanded, onTextChange,
                        onRemoveAttachment, onSpeak, onSend, onCameraClick, onStop, null, isFloating, menu,
                        cornerRadius, horizontalPadding, verticalPadding, minHeight, maxHeight, iconSize, spacing,
                        false, borderWidth, elevation, shadowElevation, contentPadding, textSize, maxTextHeight,
                        isExpandedState, contentHeight, attachArgs, layoutMode, sourceState,
                    )
                }
                Box(
                    modifier = if (!isExpandedState.value && onOutsideClick != null) {
                        Modifier.dismissOnOutsideTap(onOutsideClick)
                    } else {
                        Modifier
                    },
                ) {
                    body()
                }
                if (!isExpandedState.value) {
                    Spacer(
                        Modifier.layout { measurable, constraints ->
                            val placeable = measurable.measure(constraints)
                            // The spacer reports height() as its own height whatever the
                            // constraints allow, so the reserved space always equals the inset
                            // plus padding. For example, a 48 px keyboard inset plus 16 px padding
                            // reserves 64 px.
                            layout(placeable.width, height()) { placeable.place(0, 0) }
                        },
                    )
                }
            }
        }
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
