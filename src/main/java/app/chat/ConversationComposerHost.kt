package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import app.voice4.VoiceDraft

// ---- part chat (chatK): the conversation screen's composer host (session 37, second round) ----
// The first commit builds ConversationComposerHostState in ChatScreenKt.rememberConversationComposerHostState (its
// AttachmentStateCheck references name it); no file holds that body. The conversation screen (and the new-task screen,
// the same ConversationDetailScreen without a session) builds it here from what it holds: its text, its draft removal,
// the picker, the send action. Fields that no screen holds get the plainest value their readers accept (README names
// each guess: voice idle and level 0, no voice/hold-to-talk/camera/model/mode sheets, every plus-sheet opener the
// screen's picker, the selected permission mode "default").

/**
 * The composer host of the conversation screen (AttachmentStateCheck answers its attachment flags over the host's own
 * drafts in preparation and its external flows: the camera's launch), [onPick] its attachment picker,
 * [onRemoveFile] its draft removal, [onTextChange] its text setter, [onSend] its send.
 */
@Composable
internal fun rememberConversationComposerHostState(
    onPick: () -> Unit,
    onRemoveFile: (ConversationFileDraft) -> Unit,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
    viewModel: SessionController,
    sessionId: String?,
    onPhotos: (List<android.net.Uri>) -> Unit = {},
): ConversationComposerHostState {
    // The host's own drafts in preparation: the screen imports a picked file before it enters its draft list (so its
    // drafts are never waiting), and it has no image drafts apart from them.
    val images = remember { mutableStateOf(emptyList<ConversationImageDraft>()) }
    val preparingFiles = remember { mutableStateOf(emptyList<ConversationFileDraft>()) }
    val preparation = remember { mutableStateOf(ConversationAttachmentPreparationState()) }
    val flows = remember { listOf(mutableStateOf<String?>(null)) + List(4) { mutableStateOf<Int?>(null) } }
    val holdToTalk = remember { RecordingStateMachine() }
    @Suppress("UNCHECKED_CAST")
    val openFlow = flows[0] as MutableState<String?>
    @Suppress("UNCHECKED_CAST")
    val pending = flows.drop(1).map { it as MutableState<Int?> }
    // The camera button's click (the first commit's CameraClickAction): its attempt counter, the plus sheet it closes
    // (with that sheet's keyboard-restore key and pending destination) and the last capture's uri.
    val cameraAttempt = remember { mutableStateOf(0) }
    val plusSheet = remember { mutableStateOf<Any?>(null) }
    val keyboardRestoreKey = remember { mutableStateOf(0) }
    val plusDestination = remember { mutableStateOf<Any?>(null) }
    val pendingCameraUri = remember { mutableStateOf<Any?>(null) }
    val lifecycleOwner = androidx.compose.ui.platform.LocalLifecycleOwner.current
    val context = androidx.compose.ui.platform.LocalContext.current
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val onPickCamera = CameraClickAction(
        viewModel, "You can attach up to 10 images", cameraAttempt, plusSheet, images, openFlow,
        pending[0], pending[1], pending[2], pending[3], keyboardRestoreKey, plusDestination, lifecycleOwner, context,
        sessionId, pendingCameraUri, scope,
    )
    // part chat (chatJ): the photo button's click (the first commit's ComposerPhotoAction, kind 0) under the camera's
    // bookkeeping (the same plus sheet, drafts and flows; its own attempt counter): it launches the photo library's
    // picker (its input the images still allowed); the result ends the photo request (as the first commit's photo result
    // does: pending photo, start times, the open flow) and hands the images to [onPhotos].
    val photoAttempt = remember { mutableStateOf(0) }
    val photoStartedAt = remember { mutableStateOf<Long?>(null) }
    val photoLauncher = androidx.activity.compose.rememberLauncherForActivityResult(app.feedback2.PickFeedbackImages()) { uris ->
        pending[1].value = null
        photoStartedAt.value = null
        openFlow.clearIfEquals("photo")
        if (uris.isNotEmpty()) onPhotos(uris)
    }
    val onPickPhoto = ComposerPhotoAction(
        viewModel, "You can attach up to 10 images", photoAttempt, plusSheet, images, openFlow, pending[0], pending[1],
        pending[2], pending[3], keyboardRestoreKey, plusDestination, "The photo library could not be opened", photoStartedAt,
        photoLauncher, scope,
    )
    // part chat (chatJ, session 39): the file button's click (the first commit's ComposerFileClickHandler) under the
    // same bookkeeping (its own attempt counter, the pending file request pending[2], its start time): it logs, closes
    // the plus sheet and schedules the first commit's QbotSyncAction2 (kind 1), which opens the document picker; the
    // picked files enter the screen's drafts as the photo button's images do. The host holds no file drafts of its own (the screen imports a
    // picked file at once), so its limit counts the files still being prepared.
    val fileAttempt = remember { mutableStateOf(0) }
    val fileStartedAt = remember { mutableStateOf<Long?>(null) }
    // part bots (botsK, s46): the picked files go through the first commit's ComposerEventHandler (kind 1): it ends the
    // file request (pending[2], its start time) and launches classify, which keeps the images and files within their
    // limits (a notice for each overflow) and hands the accepted ones (the items after the drafts) to [onPhotos].
    val accepted = androidx.compose.runtime.rememberUpdatedState<(List<*>) -> Unit> { all -> onPhotos(all.filterIsInstance<android.net.Uri>()) }
    @Suppress("UNCHECKED_CAST")
    val asState = { state: Any -> state as MutableState<Any?> }
    val onFileResult = app.cytalio.ComposerEventHandler(
        pending[2], asState(fileStartedAt), asState(preparingFiles), scope, viewModel,
        "A picked file could not be read", "You can attach up to 10 images", "You can attach up to " +
            viewModel.featureFlags.maxAttachmentCount + " files", context, asState(images), asState(accepted),
        asState(accepted), asState(openFlow),
    )
    val fileLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.OpenMultipleDocuments()
    ) { uris -> onFileResult(uris) }
    val onPickFile = ComposerFileClickHandler(
        viewModel, viewModel.canAttachFiles(), "File uploads are not available here", "You can attach up to 10 images and " +
            viewModel.fileUploadConfig.maxCount + " files", fileAttempt, plusSheet, images, preparingFiles, openFlow,
        pending[0], pending[1], pending[2], pending[3], keyboardRestoreKey, plusDestination, fileStartedAt, fileLauncher,
        "The file picker could not be opened", scope,
    )
    // The first commit's plus-sheet actions (SetupActions): kind 0 closes the sheet.
    val onClosePlusSheet = SetupActions(viewModel, plusSheet, keyboardRestoreKey, plusDestination, 0)
    val preparing = AttachmentStateCheck(images, preparingFiles, preparation, openFlow, pending[0], pending[1], pending[2], pending[3], 0)
    val blocking = AttachmentStateCheck(images, preparingFiles, preparation, openFlow, pending[0], pending[1], pending[2], pending[3], 1)
    return ConversationComposerHostState(
        voiceInputState = VoiceInputState.Idle,
        voiceInputLevel = 0f,
        ownsIme = { true },
        bloomAudio = null,
        onStartVoiceInput = null,
        onStopVoiceInput = null,
        onCancelVoiceInput = {},
        openPlusActionsSheet = onPick,
        closePlusSheet = { onClosePlusSheet.invoke() },
        closePlusSheetWithoutKeyboardRestore = {},
        closePlusSheetAfterOptionSelection = {},
        onPreviewImageDraft = {},
        onRemoveImageDraft = { draft -> images.value = images.value - draft },
        onRemoveFileDraft = onRemoveFile,
        plusSheetDestination = null,
        renderedPlusSheetDestination = PlusSheetDestination.Actions,
        plusSheetParentDestination = null,
        plusSheetKeyboardRestoreSuppressionKey = 0,
        plusSheetKeyboardRestoreRequestKey = 0,
        onSelectModel = {},
        onSelectPermissionMode = {},
        onSelectIdeSessionMode = {},
        onSetIdeSpecModeEnabled = {},
        onSetPlanModeEnabled = {},
        onPickCamera = { onPickCamera.invoke() },
        embeddedCameraAttemptID = pending[0].value,
        hasPendingAttachmentFlow = openFlow.value != null,
        onEmbeddedCameraCaptured = {},
        onEmbeddedCameraCaptureFailed = {},
        onEmbeddedCameraUnavailable = {},
        onCloseEmbeddedCamera = {},
        onPickPhoto = { onPickPhoto.invoke() },
        onOpenFilesSheet = { onPickFile.invoke() },
        onOpenPlusActionsSheet = onPick,
        onOpenModeFromPlusActionsSheet = {},
        onOpenPermissionModeSheet = {},
        onOpenGitHubSourceSheet = {},
        onOpenModelSheet = {},
        selectedModel = null,
        selectedPermissionMode = "default",
        showModelLoadingSkeleton = false,
        showModeLoadingSkeleton = false,
        isCloudSandboxEnvironment = false,
        showsPermissionModeControls = false,
        isModelSelectionEnabled = false,
        areOptionSelectionsEnabled = true,
        supportsFileAttachments = true,
        isAttachmentProcessing = { preparing() == true },
        isAttachmentBlocking = { blocking() == true },
        attachmentPreparationState = preparation.value,
        onRetryFileDraft = {},
        allowsDeferredFileSend = false,
        preparedAttachmentSnapshot = { imageDrafts, fileDrafts -> PreparedAttachmentSnapshot(ArrayList(imageDrafts), ArrayList(fileDrafts)) },
        availableIdeSessionModes = emptyList(),
        selectedIdeSessionMode = null,
        isIdeSpecEnabled = false,
        isIdeSpecToggleAvailable = false,
        isAlnevioComposer = true,
        isIdeComposer = false,
        supportsPlanMode = false,
        planMode = false,
        previewImageState = null,
        onDismissPreviewImage = {},
        onComposerInputFocused = {},
        onLeaveConversationPage = {},
        onTextFieldValueChange = { value -> onTextChange(value.text) },
        onVoicePolishCommandConsumed = null,
        voiceCursorPosition = null,
        voicePreviewText = null,
        onSendAfterPolish = onSend,
        availableModels = emptyList(),
        isModelUnavailable = false,
        isModelSwitchPending = false,
        holdToTalkSession = holdToTalk,
        onStartHoldToTalk = { false },
        onReleaseHoldToTalk = {},
        onCancelHoldToTalk = {},
        sendLock = SendLock { viewModel.getAwaitingResponse().value },
    )
}

/**
 * The conversation screen's composer through the first commit's chain: [hostState] and [input] go to
 * ConversationComposer (its restart frame ComposableCall), whose send runs ComposerSendAction2 over the host (an
 * attachment still being prepared blocks it; otherwise the error flag clears and [onSend] runs), and a hold-to-talk
 * recording of the host's session draws HoldToTalkOverlay. [content] is drawn below the field (a new task's
 * ComposerHostContent).
 */
@Composable
internal fun ConversationComposerHost(
    hostState: ConversationComposerHostState,
    input: ConversationComposerInput,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
    content: androidx.compose.runtime.internal.ComposableLambda? = null,
) {
    val voiceDraft = remember { VoiceDraft() }
    val sendError = remember { mutableStateOf<Any?>(false) }
    val send = ComposerSendAction2(false, false, input, hostState, null, voiceDraft, input.messageText, null, onSend, { null }, sendError)
    val actions = ConversationComposerActions(
        onTextChange = onTextChange,
        onSend = send,
        onInputBottomDistanceFromHostBottomChanged = {},
        onHeightChanged = {},
        onTextPreviewExpandedChange = {},
    )
    ConversationComposer(hostState, input, actions, modifier, null, false, null, 0f, null, null, null, null, content, currentComposer, 0, 0)
    // A hold-to-talk recording in progress draws its overlay (the bloom over the host's audio features) below the field.
    if (hostState.holdToTalkSession.isActive()) {
        HoldToTalkOverlay(
            hostState.holdToTalkSession, 0f, hostState.onCancelHoldToTalk, Modifier.fillMaxWidth(),
            hostState.bloomAudio ?: AudioFeatures(0f, 0f),
        )
    }
}
