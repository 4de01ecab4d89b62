/*
 * Builds the chat composer's host state and provides the helpers that decide when attachments
 * block sending or voice recording. computeAttachmentSendState, logBlockedAttachment and
 * forwardIfReady all rest on hasPendingExternalFlow, which treats any non-null cell among five
 * flow/request cells as an open external flow. closeComposerCamera and closePlusSheet reset sheet
 * and camera cells, and closePlusSheet also collapses the view model's composer panels.
 * rememberChatState keeps per-conversation state keyed on the conversation id and creates an
 * AttachmentPreparer. It runs effects that sync drafts, visibility, preparation results, voice
 * state and lifecycle, and registers activity-result launchers. Finally it wraps every action in a
 * remembered callback object and returns all of them with snapshot values in one
 * ConversationComposerHostState.
 */
@file:JvmName("ChatScreenKt")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import java.util.Locale
import androidx.compose.runtime.MutableState
import android.os.SystemClock
import app.diagnostics.AppLogger
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.chat.PlusSheetDestination as PlusSheetState
import app.chat.PlusSheetDestination as PlusActionDestination
import app.chat.AttachmentPreparationState.PENDING as AttachmentPreparationInProgress
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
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
import app.chat.PlusSheetDestination as ComposerPanel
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
import app.chat.ComposerAttachmentSync as ControllerStateEffect
import app.chat.ListUpdateEffect as VisibilityChangeEffect
import app.chat.RecordingStopEffect2 as VoiceStateEffect

@JvmField
val defaultPadding: Float = 0f

@JvmField
val defaultHeight: Float = 0f

/**
 * rememberChatState looks up normalized IDE model ids in this set; because it is created empty,
 * contains returns false for every key.
 */
@JvmField
val knownKeys: Set<Any> = emptySet()


// Top-level declarations of the chat screen: the boolean state reader and setter,
// the composer plus sheet renderer, and a helper that keeps only the lowercase
// letters and digits of a string.

internal fun readBoolean(state: MutableState<Boolean>) = state.value

/**
 * Writes the cell and calls onChange only when the value actually changes, so repeated writes of
 * the same value notify nobody. For example, with the cell at false, passing true sets it and
 * calls onChange(true), and a second call with true does nothing.
 */
internal fun setAndNotify(onChange: (Boolean) -> Unit, state: MutableState<Boolean>, value: Boolean) {
    if (state.value != value) {
        state.value = value
        onChange(value)
    }
}


/**
 * Lowercases with Locale.ROOT before filtering so the result does not depend on the device locale.
 * isLetterOrDigit accepts any Unicode letter or digit, not only ASCII; for example "Hello, World
 * 2!" becomes "helloworld2".
 */
internal fun String.toAlphanumericLower(): String = buildString {
    this@toAlphanumericLower.lowercase(Locale.ROOT).forEach { c ->
        if (c.isLetterOrDigit()) append(c)
    }
}


// Top-level helpers of the chat composer: computing the attachment send state, logging blocked
// attachments, closing the camera and plus sheets, and reading typed values out of composer state cells.
internal fun computeAttachmentSendState(
    draftImages: androidx.compose.runtime.State<List<ConversationImageDraft>>,
    draftFiles: androidx.compose.runtime.State<List<ConversationFileDraft>>,
    preparationState: androidx.compose.runtime.State<ConversationAttachmentPreparationState>,
    openFlow: MutableState<String?>,
    embeddedCameraOpen: MutableState<Int?>,
    pendingPhotoRequest: MutableState<Int?>,
    pendingFileRequest: MutableState<Int?>,
    pendingPermissionRequest: MutableState<Int?>,
): VoiceChatAttachmentSendState {
    // Each State is read once here, so every check below works on the same lists and map even if a
    // cell changes mid-computation.
    val images = draftImages.value
    val files = draftFiles.value
    val state = preparationState.value
    // An open external flow in any of the five cells blocks both voice recording and sending,
    // whatever the drafts look like.
    val externalFlowPending = hasPendingExternalFlow(
        openFlow = openFlow,
        embeddedCameraOpen = embeddedCameraOpen,
        pendingPhotoRequest = pendingPhotoRequest,
        pendingFileRequest = pendingFileRequest,
        pendingPermissionRequest = pendingPermissionRequest,
    )
    val preparations = state.entries
    checkDrafts(images, files)
    // Image and file draft ids go into one set, so a duplicate id counts once when it is compared
    // with the preparation entries.
    val draftIds = images.map { draft -> draft.id } + files.map { draft -> draft.id }
    val requiredDraftIds = draftIds.toSet()
    // Because && binds tighter than ||, voice is blocked in three cases: a pending flow, drafts
    // whose ids differ from the entry keys, or any entry still PENDING, even with no drafts at
    // all. With drafts {a, b} and entries only for a, the key sets differ and recording is
    // blocked. Sending is blocked by attachments only when drafts exist and
    // collectDraftAttachments returns null; with no drafts, only a pending flow blocks it.
    return VoiceChatAttachmentSendState(
        blocksVoiceRecording = externalFlowPending ||
            (requiredDraftIds.isNotEmpty() && preparations.keys != requiredDraftIds ||
                preparations.values.any { entry ->
                    entry.state is AttachmentPreparationInProgress
                }
            ),
        blocksSend = externalFlowPending ||
            requiredDraftIds.isNotEmpty() &&
            collectDraftAttachments(
                images = images,
                files = files,
                preparationState = state,
            ) == null,
    )
}

/**
 * Returns true when the action must be refused because an external flow is open, and logs the
 * reason together with the five cell values. When nothing is pending, it returns false without
 * logging.
 */
internal fun logBlockedAttachment(
    openFlow: MutableState<String?>,
    embeddedCameraOpen: MutableState<Int?>,
    pendingPhotoRequest: MutableState<Int?>,
    pendingFileRequest: MutableState<Int?>,
    pendingPermissionRequest: MutableState<Int?>,
    action: String,
    attempt: Int,
): Boolean {
    if (
        !hasPendingExternalFlow(
            openFlow = openFlow,
            embeddedCameraOpen = embeddedCameraOpen,
            pendingPhotoRequest = pendingPhotoRequest,
            pendingFileRequest = pendingFileRequest,
            pendingPermissionRequest = pendingPermissionRequest,
        )
    ) {
        return false
    }
    // A null flow is logged as "none" so the log line always has a value for that field.
    val flow = openFlow.value ?: "none"
    AppLogger.developer(
        "composer_attachment_blocked action=$action attempt=$attempt reason=external_flow_pending " +
            "pendingAction=$flow embeddedCamera=${embeddedCameraOpen.value} pendingPhoto=${pendingPhotoRequest.value} " +
            "pendingFile=${pendingFileRequest.value} pendingPermission=${pendingPermissionRequest.value}",
    )
    return true
}

/**
 * Clears the cell only when it still holds the expected value, so a different flow that has
 * replaced it in the meantime is left open.
 */
internal fun MutableState<String?>.clearIfEquals(expected: String) {
    if (value == expected) {
        value = null
    }
}

/**
 * Returns early when no camera attempt is active, so closing twice neither logs nor touches the
 * sheet cell. Only a sheet marked "camera" is cleared; any other open sheet stays.
 */
internal fun closeComposerCamera(
    activeCameraAttempt: MutableState<Int?>,
    activeComposerSheet: MutableState<String?>,
    reason: String,
) {
    val closingCamera = activeCameraAttempt.value ?: return
    activeCameraAttempt.value = null
    activeComposerSheet.clearIfEquals("camera")
    AppLogger.developer("composer_camera_close attempt=$closingCamera reason=$reason")
}

/**
 * The close request is always logged, even when no sheet was open. The sheet and its pending
 * destination are then cleared and the view model's panels collapsed, whatever the sheet's prior
 * state.
 */
internal fun closePlusSheet(
    viewModel: SessionController,
    activePlusSheet: MutableState<PlusSheetState?>,
    keyboardRestoreToken: MutableState<Int>,
    pendingPlusDestination: MutableState<PlusActionDestination?>,
    suppressKeyboardRestore: Boolean,
) {
    val state = activePlusSheet.value
    val wasOpen = state != null
    AppLogger.appFlow(
        "composer_plus_sheet_close_requested suppressKeyboardRestore=$suppressKeyboardRestore " +
            "wasOpen=$wasOpen destination=${state?.name ?: "none"}",
    )
    // The restore token is bumped only when suppression is asked for and a sheet was actually
    // open, for example from 3 to 4. Observers keyed on the token can then tell that this close
    // should not bring the keyboard back.
    if (suppressKeyboardRestore && state != null) {
        keyboardRestoreToken.value += 1
        AppLogger.appFlow(
            "composer_keyboard_restore_suppression_requested trigger=external_action " +
                "key=${keyboardRestoreToken.value}",
        )
    }
    activePlusSheet.value = null
    pendingPlusDestination.value = null
    // The panels are set to not expanded and no overlay before refresh is called, so refresh sees
    // both flags already updated.
    val composerPanels = viewModel.composerPanels
    composerPanels.setSheetExpanded(false)
    composerPanels.setOverlayVisible(false)
    composerPanels.refresh()
}

/**
 * Focus is cleared with force, then the keyboard is hidden; when no keyboard controller is
 * available, only focus is cleared.
 */
internal fun complete(focusManager: FocusManager, keyboardController: SoftwareKeyboardController?) {
    ((focusManager as FocusManager)).clearFocus(true)
    if (keyboardController != null) {
        ((keyboardController as SoftwareKeyboardController)).hide()
    }
}

/**
 * Sends a voice transcript once, and only if a voice chat open is pending and attachments do not
 * block sending.
 */
internal fun forwardIfReady(
    voiceChatPendingOpen: MutableState<Boolean>,
    draftImages: androidx.compose.runtime.State<List<ConversationImageDraft>>,
    draftFiles: androidx.compose.runtime.State<List<ConversationFileDraft>>,
    preparationState: androidx.compose.runtime.State<ConversationAttachmentPreparationState>,
    openFlow: MutableState<String?>,
    embeddedCameraOpen: MutableState<Int?>,
    pendingPhotoRequest: MutableState<Int?>,
    pendingFileRequest: MutableState<Int?>,
    pendingPermissionRequest: MutableState<Int?>,
    sendVoiceChatTranscript: androidx.compose.runtime.State<(String) -> Unit>,
    transcript: String,
) {
    if (!voiceChatPendingOpen.value) {
        return
    }
    // The pending flag is cleared before the block check, so a transcript refused here is dropped,
    // not retried on the next call.
    voiceChatPendingOpen.value = false
    if (
        computeAttachmentSendState(
            draftImages = draftImages,
            draftFiles = draftFiles,
            preparationState = preparationState,
            openFlow = openFlow,
            embeddedCameraOpen = embeddedCameraOpen,
            pendingPhotoRequest = pendingPhotoRequest,
            pendingFileRequest = pendingFileRequest,
            pendingPermissionRequest = pendingPermissionRequest,
        ).blocksSend
    ) {
        AppLogger.developer("composer_send_blocked reason=attachment_processing trigger=voice_polish")
        return
    }
    // Reading the State at call time invokes the newest send lambda rather than the one present
    // when the caller was built.
    sendVoiceChatTranscript.value.invoke(transcript)
}

/**
 * Returns null when there is no start time. Otherwise it returns the milliseconds since the start
 * on the elapsedRealtime clock, clamped at 0; for example, a start of 1000 with now at 1500 gives
 * 500, and a start later than now gives 0.
 */
internal fun elapsedSince(startedAtRealtime: Long?): Long? =
    startedAtRealtime?.let { startedAt ->
        (SystemClock.elapsedRealtime() - startedAt).coerceAtLeast(0L)
    }

/**
 * True as soon as any one of the five cells is non-null. rememberChatState also calls it with its
 * own target cells in these positions, so the parameter names do not limit which cells it checks.
 */
internal fun hasPendingExternalFlow(
    openFlow: MutableState<String?>,
    embeddedCameraOpen: MutableState<Int?>,
    pendingPhotoRequest: MutableState<Int?>,
    pendingFileRequest: MutableState<Int?>,
    pendingPermissionRequest: MutableState<Int?>,
): Boolean =
    openFlow.value != null || embeddedCameraOpen.value != null || pendingPhotoRequest.value != null ||
        pendingFileRequest.value != null || pendingPermissionRequest.value != null

// Fails with a ClassCastException as soon as the cell holds any value.
internal fun MutableState<*>.assertNoValue() {
    if (value != null) {
        throw ClassCastException()
    }
}

/**
 * These readers return the cell's current value; read during composition, they subscribe the
 * caller to later changes, as any State read does.
 */
internal fun MutableState<Int?>.readIntValue(): Int? = value

internal fun MutableState<String?>.readStringValue(): String? = value

internal fun MutableState<Int?>.readCountValue(): Int? = value

internal fun MutableState<List<Any>>.readListValue(): List<Any> = value

internal fun MutableState<PlusSheetState?>.readSheetState(): PlusSheetState? = value

internal fun MutableState<PlusSheetState?>.readPendingSheetState(): PlusSheetState? = value

internal fun MutableState<PlusSheetState?>.readLastSheetState(): PlusSheetState? = value


internal fun MutableState<Boolean>.readBooleanValue(): Boolean = value

// ---- Leaving the composer page (ComposerLifecycleObserver's stop, DeferredAction2's kind 0) ----

/**
 * The composer page is left: a recording in [recorder] is reset, the attachments [preparer] is still preparing are
 * dropped, the focus is cleared and the keyboard hidden. [owner], [box], [host] and the page's states are handed
 * along and left as they are ([defaults] names none of them out). (Guess from the two callers: no body anywhere.)
 */
@Suppress("UNUSED_PARAMETER")
internal fun leaveComposerPage(
    recorder: RecordingStateMachine,
    owner: Any?,
    preparer: AttachmentPreparer,
    box: ValueBox,
    host: Any?,
    first: androidx.compose.runtime.MutableState<*>,
    second: androidx.compose.runtime.MutableState<*>,
    third: androidx.compose.runtime.MutableState<*>,
    fourth: androidx.compose.runtime.MutableState<*>,
    fifth: androidx.compose.runtime.MutableState<*>,
    sixth: androidx.compose.runtime.MutableState<*>,
    seventh: androidx.compose.runtime.MutableState<*>,
    eighth: androidx.compose.runtime.MutableState<*>,
    focusManager: androidx.compose.ui.focus.FocusManager?,
    keyboard: androidx.compose.ui.platform.SoftwareKeyboardController?,
    defaults: Int,
) {
    // The recorder is reset only while it is active, so leaving an idle page does not disturb its
    // state.
    if (recorder.isActive()) recorder.reset()
    // Pending preparations are cancelled before focus and the keyboard are released; both focus
    // and keyboard steps are skipped when their objects are null.
    preparer.cancelPending()
    focusManager?.clearFocus(force = true)
    keyboard?.hide()
}

// ---- The composer's launch schedule as the Java frames call it (CameraClickAction) ----
/** The start time of the composer's latest launch, in its own state (the frames' plus sheet is no place for it). */
internal val composerLaunchStartedAt = androidx.compose.runtime.mutableStateOf<Any?>(null)

/**
 * AttachmentStateChecker.scheduleComposerLaunch under the name the Java frames call it by; the plus sheet they hand in
 * ([plusSheet], closed by then) is left as it is.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun scheduleComposerLaunch(
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    activeLaunchKindState: MutableState<*>,
    plusSheet: MutableState<*>,
    composerLaunchKind: String,
    attempt: Int,
    plusMenuExpandedAtClick: Boolean,
    onLaunch: () -> Unit,
) = AttachmentStateChecker.scheduleComposerLaunch(
    coroutineScope, activeLaunchKindState as MutableState<Any?>, composerLaunchStartedAt,
    composerLaunchKind, attempt, plusMenuExpandedAtClick, onLaunch,
)

// ---- AttachmentListInvoker's camera kind, in the Java call form ----
/**
 * The composer's camera entry (its restart frame is app.cytalio.AttachmentListInvoker kind 2): a "Camera" action that
 * runs [onClick] while a camera ([cameraId]) is there. A guess from the arguments; [scale], [onSelect], [onCaptured]
 * and [onFailed] are what its frame keeps and hands back, and no file shows their use.
 */
fun CameraCapture(
    cameraId: Int?,
    scale: Float,
    onSelect: (Any?) -> Any?,
    onCaptured: (Any?) -> Any?,
    onFailed: (Any?) -> Any?,
    onClick: () -> Unit,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restartGroup(composer, 0x7f0b0e1c, changed, app.cytalio.AttachmentListInvoker(cameraId, scale, onSelect, onCaptured, onFailed, onClick, changed)) {
    // The camera button is composed only while a camera id is present; with a null id, the group
    // draws nothing.
    if (cameraId != null) {
        androidx.compose.material3.TextButton(onClick = onClick) {
            androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.composer_attachment_camera))
        }
    }
}

internal fun MutableState<ComposerModel>.readComposerModel(): ComposerModel = value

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
    // The provided registry wins. The fallback is remembered with no key, so it stays the same
    // object across conversation changes within this composition.
    val providedFocusRegistry = LocalFocusRegistry.current
    val fallbackFocusRegistry = remember { ValueBox() }
    val focusRegistry = providedFocusRegistry ?: fallbackFocusRegistry
    // Identity under which this composer registers with the focus registry.
    val focusOwner = remember(conversationId) { Any() }
    // Messages are resolved here because stringResource only works during composition; the
    // callback objects built below receive plain strings.
    val pickerMessage = stringResource(2131886675)
    val documentMessage = stringResource(2131886668)
    val documentErrorMessage = stringResource(2131886667)
    val uploadMessage = stringResource(2131886677)
    val submitMessage = stringResource(2131886676)
    // This message is formatted with the config's label as its argument.
    val limitMessage = stringResource(2131886670, config.label())
    val cameraMessage = stringResource(2131886671)
    // The resource is chosen by whether the view model currently reports an IDE session.
    val environmentMessage = stringResource(if (viewModel.ideSession() != null) 2131886833 else 2131886672)
    val preparationMessage = stringResource(2131886674)
    val retryMessage = stringResource(2131886829)
    val alternateSubmitMessage = stringResource(2131886673)
    val dialogSubject = stringResource(2131886140)
    // These State wrappers let the remembered callbacks below read the newest drafts, setters and
    // flags at call time without being rebuilt on every change.
    val imageDraftsState = rememberUpdatedState(imageDrafts)
    val onImageDraftsChangeState = rememberUpdatedState(onImageDraftsChange)
    val fileDraftsState = rememberUpdatedState(fileDrafts)
    val onFileDraftsChangeState = rememberUpdatedState(onFileDraftsChange)
    val openModelSheetRequestState = rememberUpdatedState(openModelSheetRequest)
    val voiceInputStartRequestState = rememberUpdatedState(voiceInputStartRequest)
    val selectIdeSessionModeOverrideState = rememberUpdatedState(selectIdeSessionModeOverride)
    val visibleState = rememberUpdatedState(visible)
    val messageTextState = rememberUpdatedState(messageText)
    // Keyed on the conversation id, so switching conversations gives a fresh recorder, and a
    // recording cannot carry over to the next conversation.
    val recorder = remember(conversationId) { RecordingStateMachine() }
    val conversationMode = viewModel.conversationMode()
    val hasConversationModes = viewModel.hasConversationModes()
    // Without conversation modes, the list is empty and the current mode is null, even if
    // conversationMode() returns something.
    val availableModes = if (hasConversationModes) viewModel.conversationModes() else emptyList()
    val currentMode = if (hasConversationModes) conversationMode else null
    val isIde = viewModel.isIdeConversation()
    // An explicit override decides on its own. Otherwise the config must be enabled and the
    // selected model must accept image input, or accept file input with file input turned on. A
    // model with no image support and file input switched off gives false.
    val resolvedEnabled = if (enabledOverride != null) {
        enabledOverride
    } else if (config.isEnabled) {
        val model = viewModel.selectedModel()
        model != null && (model.supportsImageInput() || model.supportsFileInput() && model.fileInputEnabled)
    } else {
        false
    }
    // Only IDE conversations check the normalized selected model id against knownKeys; other
    // conversations report false without looking.
    val isKnownModel = if (isIde) {
        val modelId = viewModel.selectedModelId()
        knownKeys.contains(normalizeMergeKey(modelId ?: ""))
    } else {
        false
    }
    // Each of these cells is keyed on the conversation id, so all of them return to their initial
    // values when the conversation changes.
    val pendingTranscript = remember(conversationId) { mutableStateOf("") }
    val recordingStartMark = remember(conversationId) { mutableStateOf(androidx.compose.ui.text.TextRange.Zero) }
    val composerFieldValue = remember(conversationId) { mutableStateOf(TextFieldValue("")) }
    val cameraOutput = remember(conversationId) { mutableStateOf<Any?>(null) }
    val pendingSelectionIndex = remember(conversationId) { mutableStateOf<Int?>(null) }
    val statusMessage = remember(conversationId) { mutableStateOf<String?>(null) }
    val restoreKeyboardAfterVoiceInput = remember(conversationId) { mutableStateOf(false) }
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
    // This scope is cancelled when the composable leaves composition, which also ends work the
    // preparer launches in it.
    val scope = rememberCoroutineScope()
    // Rebuilt only when the context object changes, not on each recomposition.
    val imageProcessor = remember(context) { ImageProcessor(context) }
    val ideSession = viewModel.ideSession()
    val ideContext = viewModel.ideContext()
    val workspaceName = ideContext?.name() ?: ""
    // A target exists only while an IDE session is present; a missing IDE context id is passed as
    // -1L.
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
    // Wrapping the target in State lets the file store built below read the current target after
    // the preparer has been created.
    val uploadTargetState = rememberUpdatedState(uploadTarget)
    // The preparer is keyed on the conversation and the view model. Changing either builds a new
    // one with its own image store, file store and uploader, and the disposer effect further down
    // handles the old one.
    val imageController = remember(conversationId, viewModel) {
        AttachmentPreparer(
            scope = scope,
            draftStore = ImagePreparationCoroutine(imageProcessor),
            fileStore = UploadEnvironmentCoroutine(awaitCloudFileEnvironment, viewModel, context, uploadTargetState),
            uploader = BoundCallback(viewModel, 12)
        )
    }
    // Collecting the preparer's state flow makes each new preparation state trigger a
    // recomposition.
    val controllerState = imageController.state.collectAsState()
    // A plain mutable set, not a State, so adding keys does not recompose. It is kept per
    // conversation and per preparer and shared with the controller state effect.
    val includedKeys = remember(conversationId, imageController) { mutableSetOf<Pair<String, Long>>() }
    // Restarts whenever the preparer, either draft list or the upload target changes, cancelling
    // the previous sync before the new one starts.
    LaunchedEffect(
        imageController,
        imageDrafts,
        fileDrafts,
        uploadTarget,
        block = SyncDraftAttachmentsEffect(imageController, uploadTarget, imageDrafts, fileDrafts, null)
    )
    // Runs again each time visibility flips, with the drafts and the focus-restore cell as they
    // are at that moment.
    LaunchedEffect(
        visible,
        block = VisibilityChangeEffect(visible, imageController, imageDrafts, fileDrafts, pendingFocusRestore, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
    )
    val controllerValue = controllerState.value
    // Restarts for every new preparer state value; it writes back through the draft setters and
    // reads drafts through their State wrappers, so it does not act on stale lists.
    LaunchedEffect(
        controllerValue,
        block = ControllerStateEffect(
            uploadTarget, imageController, controllerState, includedKeys, viewModel, uploadMessage, submitMessage,
            alternateSubmitMessage, environmentMessage, preparationMessage, retryMessage, imageDraftsState,
            fileDraftsState, onImageDraftsChangeState, onFileDraftsChangeState
        )
    )
    // Disposal runs when the preparer is replaced or the composable leaves, so an old preparer is
    // not left running.
    DisposableEffect(imageController, ControllerDisposer(0, imageController))
    val voiceStartPending = remember(conversationId) { mutableStateOf(false) }
    val voiceStopPending = remember(conversationId) { mutableStateOf(false) }
    // Voice input is offered only when the composer is enabled, not busy and the keyboard is
    // hidden.
    val voiceEnabled = enabled && !busy && !keyboardVisible
    val canRecordVoice = viewModel.canRecordVoice()
    val canTranscribe = viewModel.canTranscribe()
    val voiceTextCallback = remember(viewModel) { BoundCallback(viewModel, 13) }
    val voiceStopCallback = remember(viewModel) { ViewModelFunction(viewModel, 17) }
    // Most keys are remembered cells that stay stable within a conversation. messageText,
    // onTextChange and origin are plain values, so a text change rebuilds this result handler.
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
    // Callbacks built before the voice controller exists reach it through this wrapper, so they
    // always call the newest controller.
    val latestVoice = rememberUpdatedState(voice)
    // A null voice state is treated as Idle, which keeps actionsAvailable true when the controller
    // has not reported a state yet.
    val voiceInputState = voice.state ?: VoiceInputState.Idle
    val isRecording = recorder.isRecording()
    val voiceStartPendingValue = voiceStartPending.value
    // Restarts when the recording flag, the voice state or the start-pending flag changes, so the
    // effect always sees all three in step.
    LaunchedEffect(
        isRecording,
        voiceInputState,
        voiceStartPendingValue,
        block = VoiceStateEffect(recorder, voiceInputState, voiceStartPending, latestVoice.held(), null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
    )
    // Actions need a composer that is not busy, a hidden keyboard and idle voice input. Several
    // callbacks below capture this flag and are keyed on it, so they are rebuilt when it changes.
    val actionsAvailable = !busy && !keyboardVisible && voiceInputState == VoiceInputState.Idle
    // The observer is torn down and set up again if the lifecycle owner, the registry or this
    // composer's focus identity changes.
    DisposableEffect(
        lifecycleOwner,
        focusRegistry,
        focusOwner,
        LifecycleFocusObserver(
            lifecycleOwner, imageController, visibleState.held(), pendingFocusRestore, imageDraftsState.held(), fileDraftsState.held(),
            recorder, viewModel, focusRegistry, focusOwner, latestVoice.held(), statusMessage, targetIndex, selectionTarget,
            requestedPanel, quickMenuIndex, previousPanel, focusManager, keyboardController
        )
    )
    // Remembered once, so the launcher below keeps the same contract instance across
    // recompositions.
    val imagePickerContract = remember { ImagePickerContract() }
    val onImagePicked = remember(
        editTarget, pickerResult, selectionTarget, imageDraftsState, viewModel, pickerMessage, onImageDraftsChangeState
    ) {
        ImagePickResultHandler(
            editTarget, pickerResult, selectionTarget, imageDraftsState, viewModel, pickerMessage,
            onImageDraftsChangeState
        )
    }
    // Registers the picker with the activity; its result is delivered to onImagePicked, and
    // onSubmit receives this launcher.
    val imageLauncher = rememberLauncherForActivityResult(imagePickerContract, onImagePicked)
    // This launcher runs a runtime permission request, so its result is a Boolean granted flag for
    // onDocumentPicked. The confirmation dialog's confirm action is the only one built here that
    // holds it.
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
    // This contract opens multiple documents, so the result handed to onCameraResult is a list of
    // Uris; onAlternateSubmit is the action that holds this launcher.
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
    // The dialog and its strings exist only while the flag is set. Dismiss gets the menu,
    // selection and flag cells; confirm gets the permission launcher, the menu cell and the flag.
    if (showConfirmDialog.readBooleanValue()) {
        val dialogTitle = stringResource(2131887351, dialogSubject)
        val dialogText = stringResource(2131887350)
        val dialogConfirm = stringResource(2131887352)
        val dialogDismiss = stringResource(2131887349)
        val onDialogDismiss = remember(menuTarget, selectionTarget, showConfirmDialog) {
            StateAction(menuTarget as MutableState<Any?>, selectionTarget as MutableState<Any?>, showConfirmDialog as MutableState<Any?>, 3)
        }
        val onDialogConfirm = remember(menuTarget, showConfirmDialog, documentLauncher) {
            DialogAction(documentLauncher, menuTarget, showConfirmDialog, 19)
        }
        ConfirmationDialog(dialogTitle, dialogText, dialogConfirm, dialogDismiss, onDialogDismiss, onDialogConfirm)
    }
    val voiceLevel = voice.level
    val waveform = voice.bloomAudio
    // Rebuilt when the voice controller object changes, so opening the model sheet acts on the
    // current controller.
    val openModelSheet = remember(targetIndex, openModelSheetRequestState, focusManager, keyboardController, voice) {
        StateCallback(voice, targetIndex, openModelSheetRequestState, focusManager, keyboardController, 14)
    }
    val stopVoice = voice.stop
    // These reads copy current cell values into the host state as plain values; because they
    // happen during composition, any change to these cells triggers a recomposition.
    val requestedPanelValue = requestedPanel.readSheetState()
    val currentPanelValue = currentPanel.value
    val previousPanelValue = previousPanel.readLastSheetState()
    val quickMenuIndexValue = quickMenuIndex.value
    val panelOffsetValue = panelOffset.value
    val targetIndexValue = targetIndex.readIntValue()
    // Reuses the five-cell check with the composer's own target cells, so it is true while any of
    // selection, target, edit, reply or menu is set.
    val hasTarget = hasPendingExternalFlow(selectionTarget, targetIndex, editTarget, replyTarget, menuTarget)
    val composerHint = viewModel.selectedModel()
    val isArchived = viewModel.isArchived()
    val isSessionOffline = session.isOffline()
    val selectedModelId = viewModel.selectedModelId()
    val modelId = selectedModelId ?: ""
    val firstOption = firstOptionOverride ?: viewModel.showModelPicker()
    val secondOption = secondOptionOverride ?: viewModel.showModePicker()
    val isShared = viewModel.isSharedConversation()
    val hasPendingApproval = viewModel.hasPendingApproval()
    // Queued messages are reported only when the session is online, its queue is not empty and
    // actions are available.
    val hasQueuedMessages = !session.isOffline() && !session.queuedMessages().isEmpty() && actionsAvailable
    val preparationState = controllerState.value
    val onControllerEvent = remember(imageController) { BoundCallback(imageController) }
    // True only when an upload target exists without a session id, file drafts are present, the
    // preparer is not preparing and no target cell is set. Remove every file draft and it turns
    // false.
    val needsEnvironment = uploadTarget?.sessionID == null && uploadTarget != null &&
        !fileDraftsState.value.isEmpty() && !controllerState.value.isPreparing() &&
        !hasPendingExternalFlow(selectionTarget, targetIndex, editTarget, replyTarget, menuTarget)
    val onControllerUpdate = remember(imageController) { PreparedAttachmentSnapshotReader(imageController) }
    val isIdeActionable = isIde && actionsAvailable
    val isOffline = viewModel.isOffline()
    val canAttachFiles = viewModel.canAttachFiles()
    val isConnected = session.isConnected() == true
    val dialogRequest = activeDialog.value
    cameraOutput.assertNoValue()
    val selectionIndex = pendingSelectionIndex.readCountValue()
    val status = statusMessage.readStringValue()
    val suggestedPrompts = viewModel.modelSession.modelPreferences()
    // Releasing focus always names this composer's own identity, so it cannot release another
    // owner's registration.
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
    // Both removers use the same class. Each gets the preparer, its own list and setter plus the
    // other list; kind 0 removes images and kind 1 removes files.
    val removeImageDraft = remember(imageDraftsState, onImageDraftsChangeState, imageController, fileDraftsState) {
        AttachmentRemover(imageController, imageDraftsState.held(), onImageDraftsChangeState.held(), fileDraftsState.held(), 0)
    }
    val removeFileDraft = remember(fileDraftsState, onFileDraftsChangeState, imageController, imageDraftsState) {
        AttachmentRemover(imageController, fileDraftsState.held(), onFileDraftsChangeState.held(), imageDraftsState.held(), 1)
    }
    // These callbacks capture actionsAvailable at build time. Keying them on it rebuilds them
    // whenever it flips, so they never act on an old value.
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
    // This action receives the confirm-dialog flag but not the permission launcher, so that
    // launcher is reached only through the dialog's confirm action.
    val onConfirm = remember(
        refreshCounter, requestedPanel, imageDraftsState, selectionTarget, targetIndex, editTarget, replyTarget,
        menuTarget, quickMenuIndex, previousPanel, viewModel, pickerMessage, scope, lifecycleOwner, context,
        documentErrorMessage, showConfirmDialog
    ) {
        ConfirmAction(
            viewModel, pickerMessage, refreshCounter, requestedPanel, imageDraftsState.held(), selectionTarget,
            targetIndex, editTarget, replyTarget, menuTarget, quickMenuIndex, previousPanel, lifecycleOwner,
            context, documentErrorMessage, showConfirmDialog, scope
        )
    }
    // A second handler of the same class as onDocumentPicked, built with a different argument set.
    // It is exposed to the host typed as taking a Uri.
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
    // Holds the image launcher and the picker result cell, so the image picker is started from
    // this action.
    val onSubmit = remember(
        submitCounter, requestedPanel, imageDraftsState, selectionTarget, targetIndex, editTarget, replyTarget,
        menuTarget, quickMenuIndex, previousPanel, viewModel, pickerMessage, scope, pickerResult, imageLauncher,
        submitMessage
    ) {
        SubmitAction(
            viewModel, pickerMessage, submitCounter, requestedPanel, imageDraftsState.held(), selectionTarget,
            targetIndex, editTarget, replyTarget, menuTarget, quickMenuIndex, previousPanel, submitMessage,
            pickerResult, imageLauncher, scope
        )
    }
    // Keyed on resolvedEnabled as well as the document launcher and captured-photo cell, so a
    // change in attachment support rebuilds it with the new flag.
    val onAlternateSubmit = remember(
        retryCounter, requestedPanel, imageDraftsState, fileDraftsState, viewModel, resolvedEnabled,
        selectionTarget, targetIndex, editTarget, replyTarget, menuTarget, quickMenuIndex, previousPanel,
        alternateSubmitMessage, limitMessage, scope, capturedPhoto, cameraLauncher, cameraMessage
    ) {
        AlternateSubmitAction(
            viewModel, resolvedEnabled, alternateSubmitMessage, limitMessage, retryCounter, requestedPanel,
            imageDraftsState.held(), fileDraftsState.held(), selectionTarget, targetIndex, editTarget, replyTarget, menuTarget,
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
    // Gets the current, requested and previous panel cells, the same three the back and keyboard
    // actions work on.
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
    // Both content checks use the same class and identical inputs, differing only in kind 0 and 1.
    // Each is exposed as a function returning Boolean, evaluated when called rather than at
    // composition.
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
    // Bound only to the active dialog cell, so dismissing leaves drafts and targets untouched.
    val dismissDialog = remember(activeDialog) { StateClearer(activeDialog, 5) }
    val capture = remember(
        pendingFocusRestore, imageController, imageDraftsState, fileDraftsState, focusRegistry, focusOwner
    ) {
        CaptureAction(
            imageController, focusRegistry, focusOwner, pendingFocusRestore, imageDraftsState, fileDraftsState, 7
        )
    }
    // Reaches the voice controller through latestVoice, so it stays valid after the controller is
    // replaced without itself being rebuilt.
    val onAttachment = remember(
        recorder, latestVoice, viewModel, statusMessage, targetIndex, selectionTarget, pendingFocusRestore,
        imageController, requestedPanel, quickMenuIndex, previousPanel, focusRegistry, focusOwner, focusManager,
        keyboardController
    ) {
        AttachmentAction(
            recorder, viewModel, imageController, focusRegistry, focusOwner, latestVoice.held(), statusMessage,
            targetIndex, selectionTarget, pendingFocusRestore, requestedPanel, quickMenuIndex, previousPanel,
            focusManager, keyboardController
        )
    }
    val onComposerValueChange = remember(composerFieldValue) { StateUpdater(composerFieldValue, 10) }
    val clearCameraOutput = remember(cameraOutput) { StateClearer(cameraOutput, 6) }
    val restoreKeyboard = remember(latestVoice, restoreKeyboardAfterVoiceInput) {
        TargetAction(latestVoice, restoreKeyboardAfterVoiceInput, 7)
    }
    // enabled, busy and keyboardVisible are captured as values and listed as keys, so the back
    // handler is rebuilt whenever any of them changes.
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
    // Cancel and confirm share the same inputs and differ only in kind 1 and kind 2.
    val onRecordingCancel = remember(recorder, latestVoice, viewModel) {
        RecordingAction(recorder, viewModel, latestVoice, 1)
    }
    val onRecordingConfirm = remember(recorder, latestVoice, viewModel) {
        RecordingAction(recorder, viewModel, latestVoice, 2)
    }
    // Several flags here are fixed constants whatever the inputs; restoreKeyboardAfterVoiceInput
    // is passed as true, while the state cell of that name goes only to restoreKeyboard. The
    // sendLock reads the awaiting-response value anew on each call instead of using a snapshot.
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
        showStatus as () -> Unit,
        togglePanel,
        restorePanel as () -> Unit,
        closePanel,
        updatePanelOffset,
        setActiveDialog as (ConversationImageDraft) -> Unit,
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
        onAttachment as () -> Unit,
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
