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
import contracts.ImagePickerContract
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
import app.chat.ValueBox as FocusRegistry
import app.chat.hasPendingExternalFlow as hasActiveTarget
import app.chat.AttachmentPreparer as ImagePreparationController
import app.chat.ArtifactFetcher as ImageProcessor
import app.chat.SectionLoader as UploadEnvironmentCoroutine
import app.chat.CameraCaptureHandler as LauncherResultHandler

// ChatScreenKt's composables that no file calls (renderSheet, renderArticle, rememberChatState), moved line for line.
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
    val isIdle = voiceConversation == null || voiceConversation.isMuted || voiceConversation.isAudioEnabled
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

/**
 * Builds the composer host state of a conversation from the view model, the draft inputs
 * and the composer actions. All per-conversation state is keyed on [conversationId].
 */
@Composable
internal fun rememberChatState(
    viewModel: ConversationViewModel,
    conversationId: String,
    draftInputs: ComposerHostDraftInputs,
    enabledOverride: Boolean? = null,
    origin: String,
    enabled: Boolean,
    busy: Boolean,
    visible: Boolean,
    keyboardVisible: Boolean = false,
    actions: ComposerHostStateActions,
    firstOptionOverride: Boolean? = null,
    secondOptionOverride: Boolean? = null,
): ConversationComposerHostState {
    val config = viewModel.config
    val session = viewModel.session
    val messageText = draftInputs.messageText
    val onTextChange = draftInputs.onTextChange
    val imageDrafts = draftInputs.imageDrafts
    val onImageDraftsChange = draftInputs.onImageDraftsChange
    val fileDrafts = draftInputs.fileDrafts
    val onFileDraftsChange = draftInputs.onFileDraftsChange
    val awaitCloudFileEnvironment = draftInputs.awaitCloudFileEnvironment
    val addPanelOpening = actions.onAddPanelOpening
    val openModelSheetRequest = actions.onOpenModelSheetRequest
    val voiceInputStartRequest = actions.onVoiceInputStartRequest
    val selectIdeSessionModeOverride = actions.onSelectIdeSessionModeOverride
    val autoSend = actions.onAutoSend
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val providedFocusRegistry = LocalFocusRegistry.current
    // The fallback registry is created on every composition but only used when no registry is
    // provided. It is remembered without keys, so it outlives conversation switches within this
    // composition.
    val fallbackFocusRegistry = remember { FocusRegistry() }
    val focusRegistry = providedFocusRegistry ?: fallbackFocusRegistry
    // Identity under which this composer registers with the focus registry.
    val focusOwner = remember(conversationId) { Any() }
    val pickerMessage = stringResource(2131886675)
    val documentMessage = stringResource(2131886668)
    val documentErrorMessage = stringResource(2131886667)
    val uploadMessage = stringResource(2131886677)
    val submitMessage = stringResource(2131886676)
    val limitMessage = stringResource(2131886670, config.label())
    val cameraMessage = stringResource(2131886671)
    val environmentMessage = stringResource(if (viewModel.ideSession() != null) 2131886833 else 2131886672)
    val preparationMessage = stringResource(2131886674)
    val retryMessage = stringResource(2131886829)
    val alternateSubmitMessage = stringResource(2131886673)
    val dialogSubject = stringResource(2131886140)
    // These wrappers let long-lived callbacks and effects read the newest drafts, handlers and
    // flags. Without them, the objects created inside remember blocks would hold the values from
    // the composition that built them.
    val imageDraftsState = rememberUpdatedState(imageDrafts)
    val onImageDraftsChangeState = rememberUpdatedState(onImageDraftsChange)
    val fileDraftsState = rememberUpdatedState(fileDrafts)
    val onFileDraftsChangeState = rememberUpdatedState(onFileDraftsChange)
    val openModelSheetRequestState = rememberUpdatedState(openModelSheetRequest)
    val voiceInputStartRequestState = rememberUpdatedState(voiceInputStartRequest)
    val selectIdeSessionModeOverrideState = rememberUpdatedState(selectIdeSessionModeOverride)
    val visibleState = rememberUpdatedState(visible)
    val messageTextState = rememberUpdatedState(messageText)
    // Keyed on conversationId, so a recording in progress does not carry over into another
    // conversation. The other per-conversation states below are keyed the same way and reset
    // together on a switch.
    val recorder = remember(conversationId) { RecordingStateMachine() }
    val conversationMode = viewModel.conversationMode()
    val hasConversationModes = viewModel.hasConversationModes()
    val availableModes = if (hasConversationModes) viewModel.conversationModes() else emptyList()
    val currentMode = if (hasConversationModes) conversationMode else null
    val isIde = viewModel.isIdeConversation()
    // An explicit enabledOverride wins, even when it is false. Otherwise attachments count as
    // enabled only when the config enables them and a model is selected that takes image input, or
    // takes file input with file input turned on. With no selected model the result is false.
    val resolvedEnabled = if (enabledOverride != null) {
        enabledOverride
    } else if (config.isEnabled) {
        val model = viewModel.selectedModel()
        model != null && (model.supportsImageInput() || model.supportsFileInput() && model.fileInputEnabled)
    } else {
        false
    }
    // Only IDE conversations are checked against knownKeys. Every other conversation reports false
    // here, whatever model is selected.
    val isKnownModel = if (isIde) {
        val modelId = viewModel.selectedModelId()
        knownKeys.contains(normalizeMergeKey(modelId ?: ""))
    } else {
        false
    }
    val pendingTranscript = remember(conversationId) { mutableStateOf("") }
    val recordingStartMark = remember(conversationId) { mutableStateOf(androidx.compose.ui.text.TextRange.Zero) }
    val composerFieldValue = remember(conversationId) { mutableStateOf(TextFieldValue("")) }
    val cameraOutput = remember(conversationId) { mutableStateOf<Any?>(null) }
    val pendingSelectionIndex = remember(conversationId) { mutableStateOf<Int?>(null) }
    val statusMessage = remember(conversationId) { mutableStateOf<String?>(null) }
    val restoreKeyboardAfterVoiceInput = remember(conversationId) { mutableStateOf(false) }
    // Auto-send is read through this state holder, so a voice result that arrives later uses the
    // current setting, not the one captured when the handler was built.
    val latestAutoSend = rememberUpdatedState(autoSend)
    val targetIndex = remember(conversationId) { mutableStateOf<Int?>(null) }
    val menuTarget = remember(conversationId) { mutableStateOf<Int?>(null) }
    val refreshCounter = remember(conversationId) { mutableStateOf(0) }
    val submitCounter = remember(conversationId) { mutableStateOf(0) }
    val retryCounter = remember(conversationId) { mutableStateOf(0) }
    val editTarget = remember(conversationId) { mutableStateOf<Int?>(null) }
    val replyTarget = remember(conversationId) { mutableStateOf<Int?>(null) }
    val selectionTarget = remember(conversationId) { mutableStateOf<String?>(null) }
    val pickerResult = remember(conversationId) { mutableStateOf<Any?>(null) }
    val capturedPhoto = remember(conversationId) { mutableStateOf<Any?>(null) }
    val quickMenuIndex = remember(conversationId) { mutableStateOf(0) }
    val panelOffset = remember(conversationId) { mutableStateOf(0) }
    val panelAnimating = remember(conversationId) { mutableStateOf(false) }
    val panelVersion = remember(conversationId) { mutableStateOf(0) }
    val requestedPanel = remember(conversationId) { mutableStateOf<ComposerPanel?>(null) }
    val currentPanel = remember(conversationId) { mutableStateOf(ComposerPanel.Actions) }
    val previousPanel = remember(conversationId) { mutableStateOf<ComposerPanel?>(null) }
    val activeDialog = remember(conversationId) { mutableStateOf<DialogRequest?>(null) }
    val showConfirmDialog = remember(conversationId) { mutableStateOf(false) }
    val pendingFocusRestore = remember(conversationId) { mutableStateOf(false) }
    // The coroutine scope follows this composition, not the conversation. Work launched from it is
    // cancelled only when the composable leaves composition.
    val scope = rememberCoroutineScope()
    // Keyed on context only, so the processor survives conversation switches and is rebuilt when
    // the context changes.
    val imageProcessor = remember(context) { ImageProcessor(context) }
    val ideSession = viewModel.ideSession()
    val ideContext = viewModel.ideContext()
    val workspaceName = ideContext?.name() ?: ""
    // This is rebuilt whenever the conversation, IDE session or IDE context changes. It is null
    // outside an IDE session. When there is no context id, -1 is passed instead.
    val uploadTarget = remember(conversationId, ideSession, ideContext) {
        if (ideSession != null) {
            UploadTarget(
                ideSession.first,
                ideSession.second,
                ideSession.third,
                workspaceName,
                ideContext?.id() ?: -1L,
                viewModel.fileTransport()
            )
        } else {
            null
        }
    }
    // The environment provider reads the target through this holder. That way, a controller kept
    // across an IDE context change still sees the current upload target.
    val uploadTargetState = rememberUpdatedState(uploadTarget)
    // The controller is not rebuilt when uploadTarget changes; it picks that up through
    // uploadTargetState instead. It captures addImageDrafts and awaitCloudFileEnvironment from the
    // first composition for each conversation and view model.
    val imageController = remember(conversationId, viewModel) {
        ImagePreparationController(
            scope = scope,
            draftStore = ImagePreparationCoroutine(imageProcessor),
            fileStore = UploadEnvironmentCoroutine(awaitCloudFileEnvironment, viewModel, context, uploadTargetState),
            uploader = BoundCallback(viewModel, 12)
        )
    }
    val controllerState = imageController.state.collectAsState()
    // Keyed on the controller as well, so a new controller starts with an empty set of included
    // keys.
    val includedKeys = remember(conversationId, imageController) { mutableSetOf<String>() }
    // This restarts whenever the drafts or the upload target change, keeping the controller in
    // step with the attachments currently shown.
    LaunchedEffect(
        imageController,
        imageDrafts,
        fileDrafts,
        uploadTarget,
        block = SyncDraftAttachmentsEffect(imageController, uploadTarget, imageDrafts, fileDrafts, null)
    )
    // This runs again on every visibility change. pendingFocusRestore is passed so that focus can
    // be restored later.
    LaunchedEffect(
        visible,
        block = VisibilityChangeEffect(visible, imageController, imageDrafts, fileDrafts, pendingFocusRestore, null)
    )
    val controllerValue = controllerState.value
    // This restarts on every new controller state value. It reads drafts and change handlers
    // through the updated-state holders, so it never writes into stale draft lists.
    LaunchedEffect(
        controllerValue,
        block = ControllerStateEffect(
            uploadTarget, imageController, controllerState, includedKeys, viewModel, uploadMessage, submitMessage,
            alternateSubmitMessage, environmentMessage, preparationMessage, retryMessage, imageDraftsState,
            fileDraftsState, onImageDraftsChangeState, onFileDraftsChangeState, null
        )
    )
    // The disposer is tied to the controller's lifetime, so a controller replaced on a
    // conversation or view model change is torn down.
    DisposableEffect(imageController, ControllerDisposer(0, imageController))
    val voiceStartPending = remember(conversationId) { mutableStateOf(false) }
    val voiceStopPending = remember(conversationId) { mutableStateOf(false) }
    // Voice input is only enabled when the composer is enabled, not busy, and the keyboard is
    // hidden.
    val voiceEnabled = enabled && !busy && !keyboardVisible
    val canRecordVoice = viewModel.canRecordVoice()
    val canTranscribe = viewModel.canTranscribe()
    val voiceTextCallback = remember(viewModel) { BoundCallback(viewModel, 13) }
    val voiceStopCallback = remember(viewModel) { ViewModelFunction(viewModel, 17) }
    // Every piece of state the handler touches is listed as a key, so the handler is rebuilt
    // whenever any of them changes. Adding a dependency to the handler without adding it here
    // would leave a stale reference.
    val onVoiceResult = remember(
        voiceStopPending, recorder, voiceStartPending, pendingTranscript, messageText, recordingStartMark,
        composerFieldValue, statusMessage, viewModel, origin, visibleState, lifecycleOwner, messageTextState,
        imageDraftsState, fileDraftsState, onTextChange, latestAutoSend, pendingSelectionIndex,
        restoreKeyboardAfterVoiceInput, controllerState, selectionTarget, targetIndex, editTarget, replyTarget,
        menuTarget
    ) {
        VoiceStreamingStarter(
            recorder, messageText, viewModel, origin, voiceStopPending, voiceStartPending, pendingTranscript,
            composerFieldValue, recordingStartMark, statusMessage, lifecycleOwner, onTextChange, visibleState,
            messageTextState, imageDraftsState, fileDraftsState, latestAutoSend, pendingSelectionIndex,
            restoreKeyboardAfterVoiceInput, controllerState, selectionTarget, targetIndex, editTarget, replyTarget,
            menuTarget
        )
    }
    val onRecordingStart = remember(recorder, statusMessage, viewModel) {
        RecordingAction(recorder, viewModel, statusMessage, 0)
    }
    val onVoiceUnavailable = remember(viewModel) { ViewModelAction(viewModel, 0) }
    val onVoiceError = remember(viewModel) { ViewModelConsumer(viewModel, 0) }
    val onVoicePermissionDenied = remember(viewModel) { ViewModelAction(viewModel, 1) }
    val onVoiceStarted = remember(viewModel, recorder, voiceStartPending) {
        RecordingAction(viewModel, recorder, voiceStartPending)
    }
    val onVoiceFinished = remember(recorder) { RecorderAction(20, recorder) }
    val voice = rememberVoiceInputController(
        voiceEnabled,
        canRecordVoice,
        canTranscribe,
        onVoiceResult,
        voiceTextCallback,
        voiceStopCallback,
        onRecordingStart,
        onVoiceUnavailable,
        onVoiceError,
        onVoicePermissionDenied,
        onVoiceStarted,
        onVoiceFinished
    )
    // Callbacks built before the next recomposition read the voice controller through this holder,
    // so they always act on the current one.
    val latestVoice = rememberUpdatedState(voice)
    // A null voice state is treated as idle.
    val voiceInputState = voice.state ?: VoiceInputState.Idle
    val isRecording = recorder.isRecording()
    val voiceStartPendingValue = voiceStartPending.value
    // This restarts when the recorder's recording flag, the voice state or the pending-start flag
    // changes. That keeps the recorder and the voice controller from drifting apart.
    LaunchedEffect(
        isRecording,
        voiceInputState,
        voiceStartPendingValue,
        block = VoiceStateEffect(recorder, voiceInputState, voiceStartPending, latestVoice, null)
    )
    // Mode, model, option and setting actions are allowed only while not busy, with the keyboard
    // hidden and voice input idle. The guarded callbacks below capture this value, and they are
    // rebuilt when it flips.
    val actionsAvailable = !busy && !keyboardVisible && voiceInputState == VoiceInputState.Idle
    // The observer is re-registered when the lifecycle owner, the registry or the owner identity
    // changes. On dispose it is removed, so a discarded composer never reacts to lifecycle events.
    DisposableEffect(
        lifecycleOwner,
        focusRegistry,
        focusOwner,
        LifecycleFocusObserver(
            lifecycleOwner, imageController, visibleState, pendingFocusRestore, imageDraftsState, fileDraftsState,
            recorder, viewModel, focusRegistry, focusOwner, latestVoice, statusMessage, targetIndex, selectionTarget,
            requestedPanel, quickMenuIndex, previousPanel, focusManager, keyboardController
        )
    )
    // The contract is remembered without keys. The launcher registered with it keeps a stable
    // contract across recompositions and conversation switches.
    val imagePickerContract = remember { ImagePickerContract() }
    val onImagePicked = remember(
        editTarget, pickerResult, selectionTarget, imageDraftsState, viewModel, pickerMessage, onImageDraftsChangeState
    ) {
        ImagePickResultHandler(
            editTarget, pickerResult, selectionTarget, imageDraftsState, viewModel, pickerMessage,
            onImageDraftsChangeState
        )
    }
    // Launchers are registered on every composition, but the result handlers are remembered, so a
    // result delivered after a recomposition still reaches the current handler.
    val imageLauncher = rememberLauncherForActivityResult(imagePickerContract, onImagePicked)
    val documentContract = androidx.activity.result.contract.ActivityResultContracts.RequestPermission()
    val onDocumentPicked = remember(
        menuTarget, selectionTarget, viewModel, documentErrorMessage, targetIndex, imageDraftsState, documentMessage
    ) {
        LauncherResultHandler(
            viewModel, documentMessage, menuTarget, documentErrorMessage, selectionTarget, targetIndex,
            imageDraftsState
        )
    }
    val documentLauncher = rememberLauncherForActivityResult(documentContract, onDocumentPicked)
    val cameraContract = androidx.activity.result.contract.ActivityResultContracts.OpenMultipleDocuments()
    val onCameraResult = remember(
        replyTarget, capturedPhoto, fileDraftsState, scope, context, viewModel, cameraMessage, imageDraftsState,
        onImageDraftsChangeState, pickerMessage, onFileDraftsChangeState, limitMessage, selectionTarget
    ) {
        CameraResultHandler(
            replyTarget, capturedPhoto, fileDraftsState, scope, viewModel, cameraMessage, pickerMessage,
            limitMessage, context, imageDraftsState, onImageDraftsChangeState, onFileDraftsChangeState,
            selectionTarget
        )
    }
    val cameraLauncher = rememberLauncherForActivityResult(cameraContract, onCameraResult)
    // The dialog's strings and callbacks are only resolved while the confirmation dialog is shown.
    if (showConfirmDialog.readBooleanValue()) {
        val dialogTitle = stringResource(2131887351, dialogSubject)
        val dialogText = stringResource(2131887350)
        val dialogConfirm = stringResource(2131887352)
        val dialogDismiss = stringResource(2131887349)
        val onDialogDismiss = remember(menuTarget, selectionTarget, showConfirmDialog) {
            StateAction(menuTarget as MutableState<Any?>, selectionTarget as MutableState<Any?>, showConfirmDialog as MutableState<Any?>, 3)
        }
        val onDialogConfirm = remember(menuTarget, showConfirmDialog, documentLauncher) {
            // Confirming goes through documentLauncher, so the dialog is keyed on it to avoid
            // launching with a stale launcher.
            DialogAction(documentLauncher, menuTarget, showConfirmDialog, 19)
        }
        ConfirmationDialog(dialogTitle, dialogText, dialogConfirm, dialogDismiss, onDialogDismiss, onDialogConfirm)
    }
    val voiceLevel = voice.level
    val waveform = voice.bloomAudio
    val openModelSheet = remember(targetIndex, openModelSheetRequestState, focusManager, keyboardController, voice) {
        StateCallback(voice, targetIndex, openModelSheetRequestState, focusManager, keyboardController, 14)
    }
    val stopVoice = voice.stop
    // These are plain value snapshots for the returned state. Changes to them only show up after
    // recomposition.
    val requestedPanelValue = requestedPanel.readSheetState()
    val currentPanelValue = currentPanel.value
    val previousPanelValue = previousPanel.readLastSheetState()
    val quickMenuIndexValue = quickMenuIndex.value
    val panelOffsetValue = panelOffset.value
    val targetIndexValue = targetIndex.readIntValue()
    val hasTarget = hasActiveTarget(selectionTarget, targetIndex, editTarget, replyTarget, menuTarget)
    val composerHint = viewModel.selectedModel()
    val isArchived = viewModel.isArchived()
    val isSessionOffline = session.isOffline()
    val selectedModelId = viewModel.selectedModelId()
    // A missing model id is passed on as an empty string, so the result never carries null.
    val modelId = selectedModelId ?: ""
    // The overrides take precedence over the view model's own choice, and only when they are
    // non-null.
    val firstOption = firstOptionOverride ?: viewModel.showModelPicker()
    val secondOption = secondOptionOverride ?: viewModel.showModePicker()
    val isShared = viewModel.isSharedConversation()
    val hasPendingApproval = viewModel.hasPendingApproval()
    // Queued messages are reported only while the session is online, the queue is non-empty, and
    // the actions are available.
    val hasQueuedMessages = !session.isOffline() && !session.queuedMessages().isEmpty() && actionsAvailable
    val preparationState = controllerState.value
    val onControllerEvent = remember(imageController) { BoundCallback(imageController) }
    // An environment is needed only for an IDE upload target that has no environment yet. There
    // must also be file drafts, no preparation running, and no active target.
    val needsEnvironment = uploadTarget?.sessionID == null && uploadTarget != null &&
        !fileDraftsState.value.isEmpty() && !controllerState.value.isPreparing() &&
        !hasActiveTarget(selectionTarget, targetIndex, editTarget, replyTarget, menuTarget)
    val onControllerUpdate = remember(imageController) { A1.w_2(imageController) }
    val isIdeActionable = isIde && actionsAvailable
    val isOffline = viewModel.isOffline()
    val canAttachFiles = viewModel.canAttachFiles()
    val isConnected = session.isConnected() == true
    val dialogRequest = activeDialog.value
    cameraOutput.assertNoValue()
    val selectionIndex = pendingSelectionIndex.readCountValue()
    val status = statusMessage.readStringValue()
    val suggestedPrompts = viewModel.modelSession.modelPreferences()
    val releaseFocusOwner = remember(focusRegistry, focusOwner) { RegistryAction(focusRegistry, 8, focusOwner) }
    val showStatus = remember(latestVoice, viewModel, statusMessage) {
        DialogAction(viewModel, latestVoice, statusMessage, 18)
    }
    val togglePanel = remember(
        targetIndex, requestedPanel, quickMenuIndex, previousPanel, viewModel, panelAnimating, addPanelOpening,
        currentPanel
    ) {
        PanelToggleAction(
            addPanelOpening, viewModel, targetIndex, requestedPanel, quickMenuIndex, previousPanel, panelAnimating,
            currentPanel
        )
    }
    val restorePanel = remember(requestedPanel, quickMenuIndex, previousPanel, viewModel) {
        PanelAction(viewModel, requestedPanel, quickMenuIndex, previousPanel, 0)
    }
    val closePanel = remember(
        panelVersion, panelAnimating, requestedPanel, quickMenuIndex, previousPanel, viewModel, scope
    ) {
        PanelCloseAction(scope, panelVersion, panelAnimating, viewModel, requestedPanel, quickMenuIndex, previousPanel)
    }
    val updatePanelOffset = remember(panelOffset, requestedPanel, quickMenuIndex, previousPanel, viewModel) {
        StateCallback(panelOffset, viewModel, requestedPanel, quickMenuIndex, previousPanel, 13)
    }
    val setActiveDialog = remember(imageDraftsState, activeDialog) { StateSetter(imageDraftsState, activeDialog, 2) }
    // Each remover gets both draft holders, so removing one kind of draft can take the other kind
    // into account. The trailing 0 or 1 selects which of the two lists is edited.
    val removeImageDraft = remember(imageDraftsState, onImageDraftsChangeState, imageController, fileDraftsState) {
        AttachmentRemover(imageController, imageDraftsState, onImageDraftsChangeState, fileDraftsState, 0)
    }
    val removeFileDraft = remember(fileDraftsState, onFileDraftsChangeState, imageController, imageDraftsState) {
        AttachmentRemover(imageController, fileDraftsState, onFileDraftsChangeState, imageDraftsState, 1)
    }
    // Each guarded callback captures actionsAvailable when it is built. The key makes sure a new
    // callback replaces it whenever availability changes.
    val onConversationModeSelected = remember(actionsAvailable, viewModel) {
        GuardedViewModelCallback(actionsAvailable, viewModel, 0)
    }
    val onModelSelected = remember(actionsAvailable, viewModel) {
        GuardedViewModelCallback(actionsAvailable, viewModel, 1)
    }
    val onIdeSessionModeSelected = remember(actionsAvailable, selectIdeSessionModeOverrideState, viewModel) {
        GuardedStateCallback(actionsAvailable, viewModel, selectIdeSessionModeOverrideState, 4)
    }
    val onOptionToggled = remember(actionsAvailable, viewModel) {
        GuardedViewModelCallback(actionsAvailable, viewModel, 2)
    }
    val onSettingChanged = remember(actionsAvailable, viewModel) {
        GuardedViewModelCallback(actionsAvailable, viewModel, 3)
    }
    val onConfirm = remember(
        refreshCounter, requestedPanel, imageDraftsState, selectionTarget, targetIndex, editTarget, replyTarget,
        menuTarget, quickMenuIndex, previousPanel, viewModel, pickerMessage, scope, lifecycleOwner, context,
        documentErrorMessage, showConfirmDialog
    ) {
        ConfirmAction(
            viewModel, pickerMessage, refreshCounter, requestedPanel, imageDraftsState, selectionTarget,
            targetIndex, editTarget, replyTarget, menuTarget, quickMenuIndex, previousPanel, lifecycleOwner,
            context, documentErrorMessage, showConfirmDialog, scope
        )
    }
    val onDocumentResult = remember(
        targetIndex, imageDraftsState, selectionTarget, viewModel, pickerMessage, documentErrorMessage,
        onImageDraftsChangeState
    ) {
        LauncherResultHandler(
            viewModel, pickerMessage, documentErrorMessage, targetIndex, imageDraftsState, selectionTarget,
            onImageDraftsChangeState
        )
    }
    val onMessage = remember(viewModel, documentErrorMessage) {
        MessageCallback(viewModel, 29, documentErrorMessage)
    }
    val onTargetMessage = remember(targetIndex, selectionTarget, viewModel, documentErrorMessage) {
        TargetCallback(viewModel, documentErrorMessage, targetIndex, selectionTarget, 15)
    }
    val clearTarget = remember(targetIndex, selectionTarget) { TargetAction(targetIndex, selectionTarget, 6) }
    // The counter states are passed in, and not their values, so repeated submits in one
    // composition each see the latest count.
    val onSubmit = remember(
        submitCounter, requestedPanel, imageDraftsState, selectionTarget, targetIndex, editTarget, replyTarget,
        menuTarget, quickMenuIndex, previousPanel, viewModel, pickerMessage, scope, pickerResult, imageLauncher,
        submitMessage
    ) {
        SubmitAction(
            viewModel, pickerMessage, submitCounter, requestedPanel, imageDraftsState, selectionTarget,
            targetIndex, editTarget, replyTarget, menuTarget, quickMenuIndex, previousPanel, submitMessage,
            pickerResult, imageLauncher, scope
        )
    }
    val onAlternateSubmit = remember(
        retryCounter, requestedPanel, imageDraftsState, fileDraftsState, viewModel, resolvedEnabled,
        selectionTarget, targetIndex, editTarget, replyTarget, menuTarget, quickMenuIndex, previousPanel,
        alternateSubmitMessage, limitMessage, scope, capturedPhoto, cameraLauncher, cameraMessage
    ) {
        AlternateSubmitAction(
            viewModel, resolvedEnabled, alternateSubmitMessage, limitMessage, retryCounter, requestedPanel,
            imageDraftsState, fileDraftsState, selectionTarget, targetIndex, editTarget, replyTarget, menuTarget,
            quickMenuIndex, previousPanel, capturedPhoto, cameraLauncher, cameraMessage, scope
        )
    }
    val onPanelBack = remember(viewModel, currentPanel, requestedPanel, previousPanel) {
        PanelAction(viewModel, currentPanel, requestedPanel, previousPanel, 1)
    }
    val dismissKeyboard = remember(
        actionsAvailable, viewModel, focusManager, keyboardController, currentPanel, requestedPanel, previousPanel
    ) {
        KeyboardDismissAction(
            actionsAvailable, viewModel, focusManager, keyboardController, currentPanel, requestedPanel,
            previousPanel, 0
        )
    }
    val toggleFocus = remember(
        requestedPanel, isIde, secondOptionOverride, viewModel, actionsAvailable, focusManager, keyboardController,
        currentPanel, previousPanel
    ) {
        FocusToggleAction(
            isIde, secondOptionOverride, viewModel, requestedPanel, actionsAvailable, focusManager,
            keyboardController, currentPanel, previousPanel
        )
    }
    val resetPanels = remember(currentPanel, requestedPanel, previousPanel) {
        StateAction(currentPanel as MutableState<Any?>, requestedPanel as MutableState<Any?>, previousPanel as MutableState<Any?>, 2)
    }
    val focusComposer = remember(
        actionsAvailable, voiceInputStartRequestState, viewModel, focusManager, keyboardController, currentPanel,
        requestedPanel, previousPanel
    ) {
        KeyboardFocusAction(
            actionsAvailable, viewModel, voiceInputStartRequestState, focusManager, keyboardController,
            currentPanel, requestedPanel, previousPanel
        )
    }
    // Both content functions read only the state holders. They stay stable across recompositions
    // and still report the current drafts and targets.
    val hasComposerContent = remember(
        imageDraftsState, fileDraftsState, controllerState, selectionTarget, targetIndex, editTarget, replyTarget,
        menuTarget
    ) {
        ComposerStateFunction(
            imageDraftsState, fileDraftsState, controllerState, selectionTarget, targetIndex, editTarget,
            replyTarget, menuTarget, 0
        )
    }
    val composerContentSummary = remember(
        imageDraftsState, fileDraftsState, controllerState, selectionTarget, targetIndex, editTarget, replyTarget,
        menuTarget
    ) {
        ComposerStateFunction(
            imageDraftsState, fileDraftsState, controllerState, selectionTarget, targetIndex, editTarget,
            replyTarget, menuTarget, 1
        )
    }
    val dismissDialog = remember(activeDialog) { StateClearer(activeDialog, 5) }
    val capture = remember(
        pendingFocusRestore, imageController, imageDraftsState, fileDraftsState, focusRegistry, focusOwner
    ) {
        CaptureAction(
            imageController, focusRegistry, focusOwner, pendingFocusRestore, imageDraftsState, fileDraftsState, 7
        )
    }
    val onAttachment = remember(
        recorder, latestVoice, viewModel, statusMessage, targetIndex, selectionTarget, pendingFocusRestore,
        imageController, requestedPanel, quickMenuIndex, previousPanel, focusRegistry, focusOwner, focusManager,
        keyboardController
    ) {
        AttachmentAction(
            recorder, viewModel, imageController, focusRegistry, focusOwner, latestVoice, statusMessage,
            targetIndex, selectionTarget, pendingFocusRestore, requestedPanel, quickMenuIndex, previousPanel,
            focusManager, keyboardController
        )
    }
    val onComposerValueChange = remember(composerFieldValue) { StateUpdater(composerFieldValue, 10) }
    val clearCameraOutput = remember(cameraOutput) { StateClearer(cameraOutput, 6) }
    val restoreKeyboard = remember(latestVoice, restoreKeyboardAfterVoiceInput) {
        TargetAction(latestVoice, restoreKeyboardAfterVoiceInput, 7)
    }
    // The enabled, busy and keyboard flags are captured by value and listed as keys. Back handling
    // is rebuilt whenever any of them changes.
    val onBack = remember(
        messageTextState, imageDraftsState, fileDraftsState, selectionTarget, targetIndex, editTarget, replyTarget,
        menuTarget, enabled, busy, keyboardVisible, visibleState, latestVoice, requestedPanel, lifecycleOwner,
        openModelSheetRequestState, context, recorder
    ) {
        BackAction(
            enabled, busy, keyboardVisible, lifecycleOwner, context, recorder, messageTextState, imageDraftsState,
            fileDraftsState, selectionTarget, targetIndex, editTarget, replyTarget, menuTarget, visibleState,
            latestVoice, requestedPanel, openModelSheetRequestState
        )
    }
    val onRecordingCancel = remember(recorder, latestVoice, viewModel) {
        RecordingAction(recorder, viewModel, latestVoice, 1)
    }
    val onRecordingConfirm = remember(recorder, latestVoice, viewModel) {
        RecordingAction(recorder, viewModel, latestVoice, 2)
    }
    return ConversationComposerHostState(
        voiceInputState,
        voiceLevel,
        restoreKeyboardAfterVoiceInput = true,
        restoreOnlyPriorInputFocusAfterSheet = false,
        inputSelectionRequest = null,
        editingState = null,
        isInputHostActive = true,
        releaseFocusOwner,
        restorePriorFocusAfterHostInterruption = false,
        waveform,
        openModelSheet,
        stopVoice,
        showStatus,
        togglePanel,
        restorePanel as () -> Unit,
        closePanel,
        updatePanelOffset,
        setActiveDialog,
        removeImageDraft as (ConversationImageDraft) -> Unit,
        removeFileDraft as (ConversationFileDraft) -> Unit,
        requestedPanelValue,
        currentPanelValue,
        previousPanelValue,
        quickMenuIndexValue,
        panelOffsetValue,
        onConversationModeSelected,
        onModelSelected,
        onIdeSessionModeSelected,
        onOptionToggled,
        onSettingChanged,
        onConfirm as () -> Unit,
        targetIndexValue,
        hasTarget,
        onDocumentResult as (android.net.Uri) -> Unit,
        onMessage,
        onTargetMessage,
        clearTarget,
        onSubmit as () -> Unit,
        onAlternateSubmit as () -> Unit,
        onPanelBack as () -> Unit,
        dismissKeyboard,
        toggleFocus,
        resetPanels as () -> Unit,
        focusComposer,
        composerHint,
        modelId,
        firstOption,
        secondOption,
        isShared,
        hasPendingApproval,
        hasQueuedMessages,
        actionsAvailable,
        resolvedEnabled,
        hasComposerContent as () -> Boolean,
        composerContentSummary as () -> Boolean,
        preparationState,
        onControllerEvent,
        needsEnvironment,
        onControllerUpdate,
        availableModes,
        currentMode,
        isKnownModel,
        isIdeActionable,
        isOffline,
        isIde,
        canAttachFiles,
        isConnected,
        dialogRequest,
        dismissDialog,
        capture,
        onAttachment,
        onComposerValueChange,
        voicePolishCommand = null,
        clearCameraOutput,
        selectionIndex,
        status,
        restoreKeyboard,
        suggestedPrompts,
        isArchived,
        isSessionOffline,
        recorder,
        onBack,
        onRecordingCancel,
        onRecordingConfirm,
        sendLock = SendLock { viewModel.getAwaitingResponse().value },
    )
}
