// The conversation detail screen (showConversationDetail) of the ChatMessageUtils facade
// (app/chat/ChatMessageUtils.kt): no file calls it (only its own restart lambda names it, under another class),
// and it reads a detail view model of another shape (a 20-argument constructor, about 50 members) and a detail
// content composable of about 100 arguments that no file holds; moved here line for line, out of the build
// (listed in repeats.txt). The pieces written for it (the detail parts, actions and draft bindings) stay built.
package app.chat

import app.camera.tasks.QbotSupport
import app.model.ApprovalQueue
import app.model.EnvironmentType
import app.model.EventPayloadSingle
import app.model.Listing
import app.model.MarkdownBlock
import app.model.MergedTools
import app.model.Message2
import app.model.Message3
import app.model.MessageRole
import app.model.ToolUseBlock
import app.model.TurnFailure
import app.model.ArtifactListItem
import app.cytalio.ColumnLists
import app.ui.qbot.toErrorMessageKey
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import attachments.AttachmentStore
import chat.FileOpener
import com.alnevio.mobile.domain.entities.RemoteDeviceSummary
import app.session3.InitialUserMessageTarget
import devices.createDeviceStore
import dialogs.ConfirmDialog
import ext.isReadOnlyThread
import ext.mergeMessages
import ext.resolveWorkspace
import input.rememberScrollTarget
import java.io.File
import lists.lazyListStateSaver
import app.model.ConversationThread
import nav.AttachmentGallery
import nav.AttachmentGalleryDialog
import nav.LocalDeviceConnection
import app.diagnostics.AppLanguage
import prefs.LocalAppSettings
import prefs.SuccessResult
import app.diagnostics.localizedString
import remote.LocalRemoteSessionManager
import remote.rememberRemoteSession
import remote.summarizeConnection
import sheets.LoadingOverlay
import telemetry.LocalCompactLayout
import telemetry.LocalTelemetry
import telemetry.TrackScreenLoad
import uikit.ScrollToEndEffect
import uikit.rememberHeaderState
import uikit.rememberKeyboardHeight

@Composable
internal fun showConversationDetail(
    detail: ConversationThread?,
    actions: ConversationDetailActions,
    onRequestPasswordUnlock: Int,
    sessionId: String? = null,
    draftBindings: ConversationDraftBindings,
    composerDraft: ComposerDraft? = null,
    viewEvents: ConversationDetailViewEvents,
    suppressRemoteSync: Boolean,
    shouldResume: Boolean = false,
    inlineDraftMode: Boolean = false,
    initialTarget: InitialUserMessageTarget? = null,
) {
    val onBack = actions.onBack
    val onOpenSettings = actions.onOpenSettings
    val draftText = draftBindings.text
    val draftAttachments = draftBindings.attachments
    val draftFiles = draftBindings.files
    val fallbackThreadId = draftBindings.threadId
    val onNavigate = viewEvents.onNavigate
    val onCreateSession = viewEvents.onCreateSession
    val onOpenSession = viewEvents.onOpenSession
    val onPickAttachment = viewEvents.onPickAttachment
    val onThreadUpdated = viewEvents.onThreadUpdated
    val onOpenLink = viewEvents.onOpenLink
    val onThreadDeleted = viewEvents.onThreadDeleted
    val onResumeChanged = viewEvents.onResumeChanged
    val onInlineDraftChanged = viewEvents.onInlineDraftChanged
    val onFeedback = actions.onFeedback
    val onOpenArtifact = actions.onOpenArtifact
    val onOpenArtifactList = actions.onOpenArtifactList
    val onOpenVoiceConversationDetail = actions.onOpenVoiceConversationDetail
    LocalDetailHost.current
    val context = LocalContext.current
    val settings = LocalAppSettings.current
    val voicePlayer = rememberVoicePlayer()
    val composerRepository = injectComposerRepository()
    val messageState = rememberMessageState()
    val toolbarState = rememberToolbarState()
    val projectState = rememberProjectState()
    val audioFocus = rememberAudioFocus()
    val workspaceFiles = rememberWorkspaceFiles()
    val sessionRepository = injectSessionRepository()
    val analytics = injectAnalyticsTracker()
    val workspaceRepository = injectWorkspaceRepository()
    val workspaceSelection = injectWorkspaceSelection()
    val accountRepository = rememberAccountRepository()
    val onOverlayActiveChanged = LocalOverlayActiveChanged.current

    // A thread that already exists is keyed by its own id, a new draft by the fallback id.
    val currentKey = detail?.threadId ?: fallbackThreadId
    // Existing threads and new drafts get different key types, so the same id string cannot select
    // the wrong remote session.
    val sessionKey = remember(detail?.threadId, fallbackThreadId) {
        if (detail != null) ExistingThreadKey(detail.threadId) else NewDraftKey(fallbackThreadId)
    }
    val remoteSessionManager = LocalRemoteSessionManager.current
    val remoteSession = rememberRemoteSession(sessionKey, remoteSessionManager)
    val remoteChannel = remoteSession?.channel
    val connectionInfoState = remoteChannel?.status()?.connectionInfo?.collectAsState()
    val connectionInfo = connectionInfoState?.value
    val threadStatusState = remoteChannel?.status()?.threadStatus?.collectAsState()
    val connectionSummary = summarizeConnection(remoteChannel, connectionInfo, threadStatusState?.value)
    val cacheReader = remember(context.applicationContext) { ThreadCacheReader(context.applicationContext) }
    val draftRepository = remember(context.applicationContext) { DraftRepository(context.applicationContext) }
    val profileName = accountRepository.currentAccount?.profile?.displayName?.trim()?.takeIf { it.isNotEmpty() }
    val sessionCache = injectSessionCache()
    val tokenStore = injectTokenStore()
    val syncService = injectSyncService()
    val syncStates = syncService.states
    val deviceStore = remember(context.applicationContext) { createDeviceStore(context.applicationContext) }

    val viewModel = rememberDetailViewModel(currentKey, profileName, draftRepository, sessionKey) {
        ConversationDetailViewModel(
            detail, syncService, composerRepository, projectState, voicePlayer, sessionRepository,
            workspaceRepository, shouldResume, draftRepository, profileName, sessionCache, tokenStore,
            deviceStore, syncStates, inlineDraftMode, workspaceSelection, accountRepository, settings,
            context, toolbarState,
        )
    }

    // The lock gate applies only to an existing thread and only when a host listens for overlay
    // changes. Drafts and hosts without that callback never reach the lock check.
    if (onOverlayActiveChanged != null && detail != null) {
        var lockState by remember(viewModel, detail.threadId) {
            mutableStateOf(viewModel.lockState(detail.threadId))
        }
        LaunchedEffect(viewModel, detail.threadId) {
            lockState = viewModel.refreshLockState(detail)
        }
        // Nothing is shown until the lock state is known.
        val isLocked = lockState ?: return
        // Reported in a SideEffect so the host hears the lock state only after a successful
        // composition, and again on every recomposition while this branch runs.
        SideEffect { onOverlayActiveChanged(isLocked) }
        if (isLocked) {
            val summary: RemoteDeviceSummary? = detail.deviceSummary
            // Title fallback order: a non-blank device name first, then the display name unless it
            // is blank or just repeats the first path segment, then the thread's fallback title.
            val title = summary?.name?.takeUnless { it.isBlank() }
                ?: detail.displayName.takeUnless { it.isBlank() || it == detail.pathSegments.firstOrNull() }
                ?: detail.fallbackTitle
            LockedConversationScreen(title, { onBack() })
            // A locked thread shows only the locked screen. No effects, loaders or view-model
            // bindings below are set up until it unlocks.
            return
        }
    }

    LaunchedEffect(viewModel, projectState) {
        viewModel.bindProject(projectState)
    }
    val scrollTarget = rememberScrollTarget(initialTarget, viewModel, suppressRemoteSync, onRequestPasswordUnlock)
    val messageLoader = remember(currentKey, cacheReader) {
        MessageListLoader(
            messageState, voicePlayer, { settings.localizedContext(context) }, cacheReader, projectState,
            audioFocus,
        )
    }
    val workspaceBrowser = remember(currentKey) { WorkspaceBrowser(workspaceFiles, FileOpener(context)) }

    // Only the local text survives configuration changes, because it uses rememberSaveable. Local
    // attachments and files below are plain remember and reset when the activity is recreated.
    var localDraftText by rememberSaveable(currentKey) { mutableStateOf("") }
    val textChange = if (draftText != null) draftBindings.onTextChange else null
    // Each composer field is either controlled or local. When the bindings supply a change
    // callback, the external value is used and a null value counts as empty. Otherwise the screen
    // keeps its own state, keyed by thread.
    val composerText = if (textChange != null) draftText ?: "" else localDraftText
    val onComposerTextChange: (String) -> Unit = textChange ?: { localDraftText = it }

    var localAttachments by remember(currentKey) { mutableStateOf(emptyList<ComposerAttachment>()) }
    val attachmentsChange = if (draftAttachments != null) draftBindings.onAttachmentsChange else null
    val composerAttachments = if (attachmentsChange != null) draftAttachments ?: emptyList() else localAttachments
    val onComposerAttachmentsChange: (List<ComposerAttachment>) -> Unit =
        attachmentsChange ?: { localAttachments = it }

    var localFiles by remember(currentKey) { mutableStateOf(emptyList<ComposerFile>()) }
    val filesChange = if (draftFiles != null) draftBindings.onFilesChange else null
    val composerFiles = if (filesChange != null) draftFiles ?: emptyList() else localFiles
    val onComposerFilesChange: (List<ComposerFile>) -> Unit = filesChange ?: { localFiles = it }

    val galleryState = remember(currentKey) { mutableStateOf<AttachmentGallery?>(null) }
    val pendingDeleteState = remember(currentKey) { mutableStateOf<ConversationThread?>(null) }
    val renameState = remember(currentKey) { mutableStateOf<ConversationThread?>(null) }
    val expandedItems = remember(currentKey) { mutableStateMapOf<String, Boolean>() }

    val baseConnection = LocalDeviceConnection.current
    val connection = resolveConnection(baseConnection, viewModel.currentThread ?: detail, true, true)
    val capabilities = (viewModel.currentThread ?: detail)?.capabilities
    viewModel.setConnected(connection.isConnected)
    // Long-lived lambdas (queue panel, action handler) read the connection through this holder, so
    // they see the latest value without being rebuilt.
    val connectionState = rememberUpdatedState(connection)
    LaunchedEffect(connection) {
        // Expanded queue items are collapsed whenever the connection drops.
        if (!connection.isConnected) expandedItems.clear()
    }

    val pendingPromptState = remember(currentKey) { mutableStateOf<PendingPrompt?>(null) }
    val restoreHintState = remember(currentKey) { mutableStateOf(false) }
    LaunchedEffect(pendingPromptState.value) {
        pendingPromptState.value?.let { onFeedback(it) }
    }

    val isReadOnly = isReadOnlyThread(viewModel.currentThread)
    val copiedMessage = rememberUpdatedState(localizedString(2131886177))
    LaunchedEffect(currentKey, isReadOnly, connection.isConnected, suppressRemoteSync) {
        viewModel.updateSyncMode(suppressRemoteSync, isReadOnly, connection)
    }

    val focusController = remember(viewModel) { FocusController() }
    val activeState = rememberUpdatedState(suppressRemoteSync)
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(focusController, lifecycleOwner, suppressRemoteSync, connection.isConnected) {
        // The focus controller is attached only while suppressRemoteSync is true, but it is
        // detached on every dispose. Changes to the key values always detach first.
        if (suppressRemoteSync) focusController.attach(lifecycleOwner, isReadOnly, connection, viewModel)
        onDispose { focusController.detach() }
    }

    LaunchedEffect(currentKey, viewModel.queuedMessages, viewModel.pendingUploads, capabilities) {
        viewModel.applyCapabilities(capabilities)
    }
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val copyLabel = localizedString(2131887374)
    val promptConfirmLabel = localizedString(2131887378)
    // English is the default when there are no settings. Any language other than Chinese maps to
    // "en".
    val language by (settings?.language?.collectAsState() ?: remember { mutableStateOf(AppLanguage.ENGLISH) })
    val languageTag = when (language) {
        AppLanguage.CHINESE -> "zh-Hans"
        else -> "en"
    }

    LaunchedEffect(viewModel) {
        viewModel.open(detail)
    }
    DisposableEffect(viewModel, suppressRemoteSync) {
        viewModel.setVisible(detail, suppressRemoteSync)
        // Visibility is reset to false when the key changes or the screen leaves composition, so
        // the view model never stays marked visible.
        onDispose { viewModel.setVisible(detail, false) }
    }
    LaunchedEffect(viewModel, suppressRemoteSync) {
        if (suppressRemoteSync) viewModel.resume(detail)
    }
    val telemetry = LocalTelemetry.current
    LaunchedEffect(viewModel, onThreadDeleted) {
        viewModel.deletedThreads.collect {
            telemetry.log(it)
            onThreadDeleted(it)
        }
    }
    LaunchedEffect(currentKey, shouldResume) {
        if (detail != null) onResumeChanged(shouldResume)
    }

    val inlineDraftState = rememberSaveable(currentKey) { mutableStateOf(inlineDraftMode) }
    LaunchedEffect(currentKey, inlineDraftMode) {
        if (detail != null) onInlineDraftChanged(inlineDraftMode)
    }
    val loadState = viewModel.loadState
    LaunchedEffect(loadState) {
        // Inline draft mode is switched off as soon as the thread has loaded.
        if (loadState == LoadState.Loaded) inlineDraftState.value = false
    }
    // Loaded and failed states are reported only while suppressRemoteSync is true. Drafts with no
    // detail use the loader's result instead of the view model's.
    val isLoaded = suppressRemoteSync &&
        (if (detail == null) messageLoader.state is SuccessResult else viewModel.loadState == LoadState.Loaded)
    // A thread with no detail is reported as "static". An existing thread is reported as
    // "disk_cache" or "network" depending on where its content came from.
    val loadSource = if (detail == null) "static" else if (viewModel.isFromDiskCache) "disk_cache" else "network"
    val isLoadFailed = suppressRemoteSync && viewModel.loadState is LoadState.Failed
    TrackScreenLoad(loadSource, isLoaded, isLoadFailed)

    val onNavigateState = rememberUpdatedState(onNavigate)
    LaunchedEffect(currentKey) {
        if (detail == null) messageLoader.load(onNavigateState.value)
    }
    val composerSession = composerDraft?.session
    // The loader is refreshed on resume only for a draft screen without a thread.
    RefreshOnResume(currentKey, detail == null) {
        messageLoader.refresh(onNavigateState.value)
    }
    val loadedItems = messageLoader.state.data ?: emptyList()
    LaunchedEffect(currentKey, composerSession, loadedItems) {
        viewModel.restoreComposer(detail, composerSession, loadedItems)
    }
    LaunchedEffect(viewModel.currentThread) {
        viewModel.currentThread?.let { onThreadUpdated(it) }
    }
    val threadStatus = viewModel.threadStatus
    LaunchedEffect(viewModel.currentThread, threadStatus?.label) {
        analytics.trackThread(viewModel.currentThread, threadStatus)
    }
    val latestExpandedKey = expandedItems.keys.lastOrNull()
    LaunchedEffect(latestExpandedKey) {
        latestExpandedKey?.let { analytics.trackExpanded(it) }
    }
    DetailBackHandler(viewModel) {
        analytics.trackBack(viewModel.currentThread ?: detail)
    }
    DisposableEffect(workspaceBrowser) {
        onDispose { workspaceBrowser.close() }
    }

    Box(Modifier.fillMaxSize()) {
        when (viewModel.screenMode) {
            is DraftScreenMode, is NewSessionScreenMode -> {
                // Without a create-session callback, creating a session does nothing.
                val createSession = onCreateSession ?: { _, _ -> }
                val panelState = NewSessionPanelState(
                    composerFiles, onComposerFilesChange, onRequestPasswordUnlock, sessionId, null,
                    fallbackThreadId, composerDraft, createSession, draftBindings.options,
                    { onNavigateState.value(it, null) }, onPickAttachment, onOpenVoiceConversationDetail,
                )
                NewSessionScreen(
                    viewModel, messageLoader, workspaceBrowser, composerText, onComposerTextChange,
                    composerAttachments, onComposerAttachmentsChange, onBack,
                    { remoteSessionManager.open(sessionKey, it, onOpenSession) }, suppressRemoteSync, panelState,
                )
            }
            is ConversationScreenMode -> {
                val thread = viewModel.currentThread
                val threadFocusManager = LocalFocusManager.current
                val keyboardController = LocalSoftwareKeyboardController.current
                val density = LocalDensity.current
                val scope = rememberCoroutineScope()
                val editingState = rememberSaveable(currentKey) { mutableStateOf<String?>(null) }
                LaunchedEffect(thread?.threadId) {
                    // An edit in progress is dropped when the thread disappears.
                    if (editingState.value != null && thread == null) editingState.value = null
                }
                val isWriteBlocked = thread?.permissions?.let { !it.canWrite } ?: false
                val uploadState = viewModel.uploadState
                val isUploading = uploadState.isUploading
                val modelPicker = viewModel.modelPicker
                LaunchedEffect(modelPicker, remoteChannel) {
                    modelPicker.bind(remoteChannel)
                }
                val isPickingModel = modelPicker.isActive
                val pickerText = if (isPickingModel) modelPicker.query.value else composerText
                // While the model picker is active, the composer field edits the picker query and
                // hides attachments and files. The underlying draft is left untouched.
                val pickerAttachments = if (isPickingModel) emptyList() else composerAttachments
                val pickerFiles = if (isPickingModel) emptyList() else composerFiles
                val onPickerTextChange: (String) -> Unit = {
                    if (modelPicker.isActive) modelPicker.updateQuery(it) else onComposerTextChange(it)
                }
                val canSend = !isWriteBlocked && !isUploading
                // Send is shown only when sending is allowed and there is input, or a selection
                // while picking a model.
                val showSend = canSend && (viewModel.hasInput || isPickingModel && viewModel.hasSelection)
                val attachmentStore = remember(context) {
                    AttachmentStore(File(context.filesDir, "uploaded-attachments"))
                }
                val attachTitle = localizedString(2131886887)
                val attachBody = localizedString(2131886888)
                val attachAction = localizedString(2131886884)
                val textState = rememberUpdatedState(composerText)
                val attachmentsState = rememberUpdatedState(composerAttachments)
                val filesState = rememberUpdatedState(composerFiles)
                val keyboardOpenState = remember(currentKey) { mutableStateOf(false) }
                val replyTargetState = remember(currentKey) { mutableStateOf<String?>(null) }
                val hint = if (isUploading) {
                    localizedString(2131886614)
                } else {
                    localizedString(2131886842)
                }
                val screenWidthDp = LocalConfiguration.current.screenWidthDp
                // Example key for a 411 dp wide screen at density 2.625 and font scale 1.0:
                // "411:2.625:1.0". Rotation, a density change or a font-scale change produces a
                // different key.
                val layoutKey = "$screenWidthDp:${density.density}:${density.fontScale}"
                val savedLayoutKey = rememberSaveable(currentKey) { mutableStateOf<String?>(null) }
                val savedComposerHeight = rememberSaveable(currentKey) { mutableStateOf(0) }
                // The saved height only applies while the screen metrics are unchanged.
                val composerHeightPx = remember(currentKey, layoutKey) {
                    derivedStateOf {
                        // A saved height from another layout key is ignored and 0 is used instead.
                        // This stops a height measured in portrait from being applied in
                        // landscape.
                        if (savedLayoutKey.value == layoutKey) savedComposerHeight.value else 0
                    }
                }
                val selectedIndexState = remember(currentKey) { mutableStateOf(-1) }
                var composerAnchor: ComposerAnchor? = null
                val editingThreadId = thread?.threadId
                val composerBindings = ComposerBindings(
                    pickerText, onPickerTextChange, composerAttachments, onComposerAttachmentsChange,
                    composerFiles, onComposerFilesChange,
                )
                val hasDraft = viewModel.hasDraft
                viewModel.pendingUploads
                val isRecording = viewModel.isRecording
                val sendMessage: (String) -> Unit = { text ->
                    viewModel.send(
                        modelPicker, text, attachmentsState.value, filesState.value, composerAnchor, context,
                        scope, attachmentStore,
                    )
                    onComposerTextChange("")
                    onComposerAttachmentsChange(emptyList())
                    onComposerFilesChange(emptyList())
                }
                val baseComposerState = rememberComposerState(
                    viewModel, editingThreadId, composerBindings, null, thread?.threadId, canSend, hasDraft,
                    suppressRemoteSync, isRecording, { sendMessage(it) }, null, null,
                )
                val composerState = withConnection(baseComposerState, connectionSummary)
                // This assignment happens after sendMessage was created, but the lambda captures
                // the variable itself, so a send reads the anchor of the latest composition.
                composerAnchor = composerState.anchor
                LaunchedEffect(onRequestPasswordUnlock) {
                    composerState.scrollTo(onRequestPasswordUnlock, viewModel)
                }

                val pendingRequests = viewModel.pendingRequests
                val requestGroups = groupRequests(viewModel.requestQueue, pendingRequests)
                val activeRequest = requestGroups.active
                // LinkedHashSet keeps the ids in the order of the source lists.
                val answeredIds = viewModel.answeredRequests.mapTo(LinkedHashSet()) { it.id }
                // Queued ids are used only when no request is active. While one is active, the
                // queue is treated as empty.
                val queuedIds = (if (requestGroups.active == null) requestGroups.queued else emptyList())
                    .mapTo(LinkedHashSet()) { it.id }
                val extraRequests = if (activeRequest == null) viewModel.extraRequests else emptyList()
                val approvalIds = requestGroups.approvals.mapTo(LinkedHashSet()) { it.id }
                val extraApprovals = if (activeRequest == null) viewModel.extraApprovals else emptyList()
                val hasHistory = requestGroups.history.isNotEmpty()
                // Pending means an active request or any extra request or approval exists. The
                // extras are already empty whenever a request is active.
                val hasPending = !(activeRequest == null && extraRequests.isEmpty() && extraApprovals.isEmpty())
                val showPendingPanel = shouldShowPendingPanel(
                    viewModel.requestPanelEnabled.value, viewModel.isRequestPanelVisible, hasHistory, hasPending,
                )
                val currentRequestIds = buildSet {
                    activeRequest?.id?.let { add(it) }
                    extraRequests.forEach { add(it.id) }
                    extraApprovals.forEach { add(it.id) }
                }
                // The baseline starts as the current request ids. It is not updated while content
                // comes from the disk cache, so it keeps the ids from before the cached data
                // appeared.
                val restoredIdsState = remember(currentKey) { mutableStateOf(currentRequestIds) }
                LaunchedEffect(viewModel.isFromDiskCache, currentRequestIds) {
                    if (!viewModel.isFromDiskCache) restoredIdsState.value = currentRequestIds
                }
                val restoredPending = hasRestoredRequests(
                    viewModel.isFromDiskCache, currentRequestIds, restoredIdsState.value,
                )
                val composerHeightState = remember(currentKey) { mutableStateOf(0.dp) }
                val useImeInsets = LocalCompactLayout.current
                val headerState = rememberHeaderState()
                val imeInsets = WindowInsets.ime
                val imeBottom = remember(density, imeInsets) { derivedStateOf { imeInsets.getBottom(density) } }
                // The IME inset path and the measured keyboard height are mutually exclusive. In a
                // compact layout only the IME inset is used, otherwise only the measured height,
                // so the other value is always 0.
                val imeBottomPx = derivedStateOf { if (useImeInsets) imeBottom.value else 0 }
                val keyboardHeight = rememberKeyboardHeight(density)
                val keyboardPx = derivedStateOf { if (useImeInsets) 0 else keyboardHeight.value }
                val keyboardDp = derivedStateOf { with(density) { keyboardPx.value.toDp() } }
                val isKeyboardVisible = derivedStateOf { keyboardPx.value > 0 }
                val navBottomPx = WindowInsets.navigationBars.getBottom(density).coerceAtLeast(0)
                val navBottom = with(density) { navBottomPx.toDp() }
                // The IME inset already includes the navigation bar, so the bar is subtracted.
                // Example: IME bottom 900 px with a 120 px bar gives a 780 px overlap. A bar
                // taller than the IME is clamped to 0.
                val imeOverlapPx = derivedStateOf { (imeBottomPx.value - navBottomPx).coerceAtLeast(0) }
                val imeOverlapDp = derivedStateOf { with(density) { imeOverlapPx.value.toDp() } }
                val bottomOffset = ComposerBottomPadding + navBottom
                val composerOffset = derivedStateOf {
                    // While the keyboard overlaps, the composer sits above the overlap. Otherwise
                    // it sits above the navigation bar. ComposerBottomPadding is added in both
                    // cases.
                    if (imeOverlapPx.value > 0) imeOverlapDp.value + ComposerBottomPadding else bottomOffset
                }
                val composerLift = derivedStateOf {
                    // The lift is applied only when the keyboard is flagged open and there is an
                    // actual IME overlap.
                    if (keyboardOpenState.value && imeOverlapPx.value > 0) imeOverlapDp.value else 0.dp
                }
                val listBottomPadding = derivedStateOf {
                    if (keyboardOpenState.value || navBottomPx == 0) {
                        composerOffset.value + composerLift.value
                    } else {
                        // With the keyboard closed and a navigation bar present, the padding is
                        // snapped to a whole pixel. Without this, fractional dp values could leave
                        // a sub-pixel gap under the list.
                        with(density) { composerOffset.value.roundToPx().toDp() }
                    }
                }
                val headerHeightPx = derivedStateOf {
                    // The header counts only when the pending panel is shown, the keyboard is
                    // closed and no item is selected. An index of -1 means nothing is selected.
                    if (showPendingPanel && !keyboardOpenState.value && selectedIndexState.value < 0) {
                        headerState.value ?: 0
                    } else {
                        0
                    }
                }
                val headerHeightDp = derivedStateOf {
                    with(density) { headerHeightPx.value.toDp() }
                }
                val contentTopPx = derivedStateOf {
                    // The header stays in exact pixels and only the remainder is rounded. Example
                    // at density 2: a 100 px header (50 dp) with 80 dp of padding gives 100 +
                    // round(30 dp) = 100 + 60 = 160 px.
                    with(density) { headerHeightPx.value + (listBottomPadding.value - headerHeightDp.value).roundToPx() }
                }
                val contentTopDp = derivedStateOf { with(density) { contentTopPx.value.toDp() } }
                TraceLayout("conversation_detail") {
                    "${headerHeightPx.value}:${selectedIndexState.value}:${listBottomPadding.value}"
                }
                val scrollSpacing = derivedStateOf {
                    if (showPendingPanel && hasPending && isKeyboardVisible.value) {
                        // With pending requests shown above a visible keyboard, the spacing must
                        // clear the navigation bar, the keyboard and the measured composer.
                        // Otherwise it falls back to the saved composer height.
                        navBottom + keyboardDp.value + composerHeightState.value
                    } else {
                        with(density) { composerHeightPx.value.toDp() }
                    }
                }
                val autoScroll = rememberAutoScrollState(
                    currentKey, showPendingPanel, !hasPending || restoredPending,
                ) { scrollSpacing.value }
                val scrollPadding = derivedStateOf {
                    if (showPendingPanel) autoScroll.value + contentTopDp.value else contentTopDp.value
                }
                val listState = rememberSaveable(currentKey, saver = lazyListStateSaver()) { LazyListState() }
                ScrollToEndEffect(listState)
                LaunchedEffect(viewModel, listState, density, suppressRemoteSync) {
                    if (suppressRemoteSync) viewModel.restoreScroll(listState, density)
                }
                val view = LocalView.current
                val uriHandler = LocalUriHandler.current
                KeepScreenOnEffect(viewModel.streamingState, suppressRemoteSync) {
                    view.keepScreenOn = it
                }
                val baseActionHandler = LocalMessageActionHandler.current
                val clipboardManager = LocalClipboardManager.current
                val queuedMessages = remember(viewModel.queuedMessages, capabilities) {
                    filterQueuedMessages(viewModel.queuedMessages, capabilities)
                }
                val outboxItems = viewModel.outbox.items
                val mergedMessages = remember(queuedMessages, outboxItems) {
                    mergeMessages(queuedMessages, viewModel.outbox.items)
                }
                val mergedMessagesState = rememberUpdatedState(mergedMessages)
                val baseActionHandlerState = rememberUpdatedState(baseActionHandler)
                val onOpenArtifactListState = rememberUpdatedState(onOpenArtifactList)
                // The handler is remembered only per view model. Everything else it needs is read
                // through updated-state holders, so the lambda stays stable while still using
                // current values.
                val messageActionHandler: (MessageAction) -> Unit = remember(viewModel) {
                    { action ->
                        viewModel.handleAction(
                            action, focusController, connectionState.value, mergedMessagesState.value, scope,
                            clipboardManager, activeState.value, lifecycleOwner, context, copiedMessage.value,
                        ) ?: baseActionHandlerState.value(action) ?: onOpenArtifactListState.value(action)
                    }
                }
                val hasWorkspace = viewModel.currentThread?.let { resolveWorkspace(it.workspaceUri, it.workspacePath) } != null
                val queuePanel = remember(hasWorkspace, connection, mergedMessages, viewModel) {
                    // The queue panel exists only for a thread with a resolvable workspace and a
                    // live connection. Otherwise it is null and the queue UI is not provided.
                    if (hasWorkspace && connection.isConnected) {
                        QueuePanelState(
                            mergedMessages,
                            { viewModel.sendQueued(it, connectionState.value) },
                            { focusController.focus(); onOpenArtifactList(it) },
                            { viewModel.removeQueued(it) },
                            { expandedItems[it] = expandedItems[it] != true },
                            { viewModel.reorderQueued(it, connectionState.value) },
                        )
                    } else {
                        null
                    }
                }
                val retryMessage = remember(viewModel) { viewModel::retryMessage }
                val mediaViewerState = remember(viewModel) { MediaViewerState() }
                val panelThreadId = viewModel.currentThread?.threadId
                val threadPanel = remember(viewModel, panelThreadId, mergedMessages, connection, isReadOnly) {
                    // The thread panel needs a thread id and a connection, and the thread must be
                    // read-only or shared.
                    if (panelThreadId != null && connection.isConnected &&
                        (isReadOnly || viewModel.currentThread?.isShared == true)
                    ) {
                        ThreadPanelState(
                            panelThreadId, mergedMessages, connection.isConnected,
                            { viewModel.loadThreadPanel(panelThreadId) },
                            { viewModel.openThreadPanelItem(it) },
                            { mediaViewerState.open(it) },
                            { mediaViewerState.close() },
                        )
                    } else {
                        null
                    }
                }
                remember(viewModel.currentThread?.threadId) { null }
                DisposableEffect(null) {
                    onDispose { }
                }
                CompositionLocalProvider(
                    LocalSuppressRemoteSync provides suppressRemoteSync,
                    LocalLinkPreview provides null,
                    LocalMessageActionHandler provides messageActionHandler,
                    LocalReadOnlyQueuePanel provides if (isReadOnly) queuePanel else null,
                    LocalQueuePanel provides queuePanel,
                    LocalRetryMessage provides retryMessage,
                    LocalThreadPanel provides threadPanel,
                ) {
                    ConversationDetailContent(
                        remoteChannel, context, connectionInfo, viewModel, threadFocusManager, keyboardController,
                        remoteSessionManager, sessionKey, thread, currentKey, density, imeInsets, hasPending,
                        suppressRemoteSync, modelPicker, messageActionHandler, uploadState, hasHistory,
                        activeRequest, scrollTarget, showPendingPanel, listState, mediaViewerState,
                        composerHeightPx, contentTopPx, answeredIds, requestGroups, extraRequests, queuedIds,
                        extraApprovals, approvalIds, restoredPending, composerState, autoScroll, contentTopDp,
                        onBack, onOpenSettings, focusController, onOpenArtifact, connection, mergedMessages,
                        connectionState, onOpenArtifactList, scope, attachmentStore, attachTitle, attachBody,
                        detail, editingState, renameState, onThreadUpdated, onOpenLink, pendingDeleteState,
                        inlineDraftState, scrollPadding, languageTag, replyTargetState, uriHandler, attachAction,
                        settings, textState, onComposerTextChange, galleryState, capabilities, restoreHintState,
                        pendingPromptState, focusManager, coroutineScope, copyLabel, navBottom, imeBottomPx,
                        composerHeightState, isPickingModel, showSend, pickerText, pickerAttachments, pickerFiles,
                        canSend, hint, onPickerTextChange, composerText, composerAttachments, composerFiles,
                        attachmentsState, filesState, onComposerAttachmentsChange, onComposerFilesChange,
                        selectedIndexState, savedLayoutKey, layoutKey, savedComposerHeight, keyboardOpenState,
                        useImeInsets, composerLift,
                    )
                }
            }
        }

        val pendingDelete = pendingDeleteState.value
        if (pendingDelete != null) {
            ConfirmDialog(
                { pendingDeleteState.value = null },
                localizedString(2131887967),
                localizedString(2131887966, threadDisplayName(pendingDelete)),
                null,
                localizedString(2131887965),
                {
                    // The state is read again at confirm time rather than using the captured
                    // value, so a dialog that was already cleared deletes nothing.
                    pendingDeleteState.value?.let { viewModel.deleteThread(it, onThreadDeleted) }
                    pendingDeleteState.value = null
                },
                false,
                localizedString(2131886640),
                { pendingDeleteState.value = null },
                true,
                null,
                null,
                false,
            )
        }
        val renameTarget = renameState.value
        if (renameTarget != null) {
            // A thread without an editable title opens the rename dialog with an empty field.
            val title = editableTitle(renameTarget) ?: ""
            RenameDialog(
                title,
                { renameState.value = null },
                false,
                { newTitle -> viewModel.renameThread(newTitle, onThreadUpdated) },
            )
        }
        val errorMessage = viewModel.errorMessage
        if (errorMessage != null) {
            ConfirmDialog(
                { viewModel.dismissError() },
                localizedString(2131886644),
                errorMessage.message,
                null,
                localizedString(2131886661),
                { viewModel.retryAfterError() },
                false,
                null,
                null,
                false,
                null,
                null,
                false,
            )
        }
        val gallery = galleryState.value
        if (gallery != null) {
            AttachmentGalleryDialog(gallery.items, gallery.index, { galleryState.value = null })
        }
        // The overlay and the prompt dialog share the same condition. Dismissing either one clears
        // the prompt and removes both.
        if (pendingPromptState.value != null) {
            LoadingOverlay(false, { pendingPromptState.value = null })
        }
        val prompt = pendingPromptState.value
        if (prompt != null) {
            PromptDialog(
                prompt.title,
                prompt.body,
                prompt.isEditable,
                {
                    // Confirming appends the label to the current text rather than replacing it.
                    onComposerTextChange(composerText + promptConfirmLabel)
                    pendingPromptState.value = null
                },
                { pendingPromptState.value = null },
            )
        }
        val toastMessage = viewModel.toastMessage
        LaunchedEffect(toastMessage) {
            // The toast is logged once and then cleared. Clearing changes the key, and the
            // relaunch with null does nothing.
            if (toastMessage != null) {
                telemetry.log(toastMessage)
                viewModel.clearToast()
            }
        }
    }
}
