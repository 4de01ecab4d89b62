package app.chat

import app.notification.SessionFlagStore
import app.session2.EnvironmentCatalog
import app.session2.CloudRouter
import app.session2.pushTokenRequestLambda
import kotlinx.coroutines.flow.FlowCollector
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import app.startup2.AppComponent
import dagger.hilt.android.EntryPointAccessors
import android.net.Uri
import android.widget.Toast
import app.chat.ui.EditorActions
import app.chat.ui.EditorAttachment
import app.chat.ui.EditorState
import app.chat.ui.LoadState
import app.model.ConversationFileUploadConfig
import app.model.ConversationFileUploadRequest
import app.model.InputStreamProvider
import chatinput.AttachmentContent
import slots.ComposerSlot
import java.io.File
import java.util.UUID
import app.upload.AttachmentUploader
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.navigation.NamedNavArgument
import app.account.AccountApi
import app.bot.BotUtils
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.diagnostics.localizedString
import app.model.ConversationThread
import app.model.FunctionDispatcher
import app.model.Message
import app.model.Message2
import app.model.MessageRole
import app.model.OutgoingFileAttachment
import app.model.OutgoingUserMessage
import app.model.SortOrder
import app.session3.PagingWindowController
import app.model.Approval
import app.model.ApprovalBlock
import app.model.ArtifactTempRoot
import app.model.Submitted
import app.model.PermissionDecision
import app.navigation.NavigationEntry
import app.ui.AppTheme
import app.ui.TopBar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import android.content.Context
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.ClipboardManager
import app.audit.VisitTracker
import app.automation.AutomationViewModel
import app.cache2.AttachmentStorage
import app.core2.TopBarIconButton
import app.model.ArtifactAccessMode
import app.model.DeliveredArtifactFile
import app.model.EnvironmentType
import app.model.Listing
import app.session3.WindowPositioner
import app.ui.IconGlyph

/**
 * The conversation detail screen (the facade its pending callers name): the task routes' "detail" destination, which
 * WorkspaceNavGraph registers under [ROUTE] with [arguments]. No file holds the screen's own body (ChatMessageUtils'
 * `showConversationDetail` reads a view model of another shape), so it is written here over the built pieces: the
 * detail view model ([ConversationViewModel]) holds the session's thread, the conversation repository ([AccountApi])
 * loads, creates and sends, each message is drawn by [renderMessage] (markdown through MarkdownText), and the
 * composer's send button takes its state from [sendButtonState]. Without a session id the screen is a new task:
 * its first message creates the session.
 */
object ConversationDetailScreen {
    /**
     * Whether the transcript may follow a running turn (AnchorSettler moves its bottom anchor only then): the user
     * has not pinned it away from the end ([pin] does not hold true) and its last row shows. A guess from the name
     * and its callers: no file holds the body.
     */
    fun isUnlocked(
        controller: SessionController,
        source: MutableState<Any?>,
        pin: MutableState<Any?>,
        layoutInfo: LazyListLayoutInfo,
    ): Boolean {
        if (pin.value == true) return false
        val last = layoutInfo.visibleItemsInfo.lastOrNull() ?: return true
        return last.index >= layoutInfo.totalItemsCount - 1
    }

    // ArtifactOpenLambda's body.
    /**
     * Opens a delivered file from a reply: [state] takes it as the selected file, [onChange] hears of it and
     * [onOpen] opens it, once per tap ([coordinator] drops a repeat while the same file opens). A guess from the
     * names: no file holds the body.
     */
    fun openDeliveredArtifact(
        state: MutableState<Any?>,
        onChange: (Any?) -> Any?,
        coordinator: ArtifactReplyLinkOpenCoordinator,
        onOpen: (Any?) -> Any?,
        artifact: DeliveredArtifactFile,
    ) {
        if (!coordinator.begin(artifact)) return
        try {
            state.value = artifact
            onChange(artifact)
            onOpen(artifact)
        } finally {
            coordinator.reset()
        }
    }

    /** The detail route's pattern, as WorkspaceNavGraph registers it. */
    const val ROUTE =
        "detail?sessionId={sessionId}&draftId={draftId}&draftSource={draftSource}&draftProduct={draftProduct}&draftCandidates={draftCandidates}&draftCandidatePolicy={draftCandidatePolicy}&draftRealtimeVoice={draftRealtimeVoice}&draftPreferredDesktopType={draftPreferredDesktopType}&userMessageId={userMessageId}&legacyUserMessageId={legacyUserMessageId}&automationSource={automationSource}"

    /** The detail route's optional string arguments, as WorkspaceNavGraph declares them. */
    fun arguments(): List<NamedNavArgument> = listOf(
        BotUtils.createNavArgument("sessionId", FunctionDispatcher(11)),
        BotUtils.createNavArgument("userMessageId", FunctionDispatcher(13)),
        BotUtils.createNavArgument("legacyUserMessageId", FunctionDispatcher(14)),
        BotUtils.createNavArgument("automationSource", FunctionDispatcher(15)),
        BotUtils.createNavArgument("draftId", FunctionDispatcher(16)),
        BotUtils.createNavArgument("draftSource", FunctionDispatcher(17)),
        BotUtils.createNavArgument("draftProduct", FunctionDispatcher(18)),
        BotUtils.createNavArgument("draftCandidates", FunctionDispatcher(19)),
        BotUtils.createNavArgument("draftCandidatePolicy", FunctionDispatcher(20)),
        BotUtils.createNavArgument("draftRealtimeVoice", FunctionDispatcher(21)),
        BotUtils.createNavArgument("draftPreferredDesktopType", FunctionDispatcher(12)),
    )

    /** The screen of [sessionId] (null: a new task, its composer starting from [draft]); [onBack] leaves it. */
    @Composable
    fun Content(sessionId: String?, onBack: () -> Unit, navigator: NavigationEntry? = null, draft: ComposerDraft? = null) {
        val api = DeviceScreens.rememberPreferences2()
        val viewModel = remember(sessionId) { ConversationViewModel(null, api) }
        val appContext = LocalContext.current.applicationContext
        val connection = remember(viewModel) { ConversationConnection(viewModel, api, ImagePreparationCoroutine(ArtifactFetcher(appContext))) }
        val thread by viewModel.thread.collectAsState()
        val scope = rememberCoroutineScope()
        LaunchedEffect(connection, sessionId) { if (sessionId != null) connection.open(sessionId) }
        // The stream connection delivers the composer's prompts in order.
        LaunchedEffect(connection) { viewModel.receiveFlow.collect { connection.deliver(it) } }
        // The environment catalog's list (cached first) and the pushed pin patches of the open thread.
        val component = remember(appContext) { EntryPointAccessors.fromApplication(appContext, ChatComponent::class.java) as AppComponent }
        // The session's live event stream: set before the load's effect runs.
        remember(connection, component) { connection.stream = component.binding111.get() as RemoteSessionRepository to component.binding113.get() as CloudRouter }
        LaunchedEffect(viewModel) { SourceCollectCoroutine(component.environmentCatalogProvider.get() as EnvironmentCatalog, viewModel).run() }
        LaunchedEffect(viewModel) { ScreenCollector((component.binding175.get() as SessionFlagStore).patchFlow, viewModel).run() }
        // The task's history cache, followed while the screen shows the task.
        LaunchedEffect(viewModel, sessionId) { if (sessionId != null) viewModel.followHistory(component.sourceRepository(), sessionId) }
        // The audit context follows the shown thread (ChatRequestBuilder); the audit reporter reads it through VisitTracker.
        val auditContext = remember(component) { (component.binding147.get() as VisitTracker).snapshotProvider }
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(viewModel, thread, block = remember(auditContext, viewModel) { ChatRequestBuilder(auditContext, viewModel, null) } as suspend CoroutineScope.() -> Unit)
        // Leaving the screen pauses the session's live part and cancels its pending work.
        DisposableEffect(viewModel) { onDispose { viewModel.pauseDetailLive(false) } }
        var text by remember(sessionId) { mutableStateOf(draft?.text.orEmpty()) }
        // The composer's attachments: each picked or shared file as AttachmentImporter copied it into the app's cache,
        // and the images, which the message carries apart from its files.
        var drafts by remember(sessionId) { mutableStateOf(draft?.fileDrafts.orEmpty().filterIsInstance<ConversationFileDraft>()) }
        var images by remember(sessionId) { mutableStateOf(draft?.imageDrafts.orEmpty().filterIsInstance<ConversationImageDraft>()) }
        val running = viewModel.turnRunning.value
        val state = sendButtonState(
            canSend = sessionId == null || thread != null, hasAttachments = drafts.isNotEmpty() || images.isNotEmpty(), isBusy = running, hasQueuedMessages = false,
            hasContent = text.isNotBlank() || drafts.isNotEmpty() || images.isNotEmpty(), canStop = false, isOffline = false, isLimited = false,
            isUploading = connection.creating.value, isStopping = false,
        )
        val onSend = {
            val prompt = text
            // A new task has no thread to queue on yet: its first message creates the session.
            val sent = if (thread == null) {
                connection.create(scope, prompt, drafts, images)
            } else {
                // Queued behind a turn still running; its files go up and its images are encoded when it is delivered.
                viewModel.sendEditorPrompt(prompt, images, drafts, null, null, null, null)
            }.also { if (it) { drafts = emptyList(); images = emptyList() } }
            if (sent) text = ""
        }
        Column(
            Modifier.fillMaxSize().background(AppTheme.colors.background).statusBarsPadding().navigationBarsPadding().imePadding(),
        ) {
            // A session's header opens its artifacts (SessionArtifactsAction) through the shell's navigator.
            val artifacts = thread?.id?.let { id -> navigator?.let { shell -> @Composable { SessionArtifactsAction(id, viewModel, shell) } } }
            TopBar(title = thread?.let(::threadDisplayTitle) ?: stringResource(R.string.task_list_new_task), onBack = onBack, actions = artifacts?.let { { it(); thread?.let { t -> ConversationMenu(t, viewModel, onBack) } } })
            val messages = thread?.messages.orEmpty()
            // A turn's approval card: the option chosen goes to the session as its decision (with a feedback note), and the card leaves.
            var decided by remember(sessionId) { mutableStateOf(emptyMap<String, PermissionDecision>()) }
            val approvals = ConversationMessageApprovals(
                approvalState = { id -> decided[id]?.let(::Submitted) ?: ArtifactTempRoot },
                onApprovalDecision = { approval, decision, note ->
                    val chosen = decision ?: PermissionDecision.ProceedOnceDecision
                    decided = decided + (approval.id to chosen)
                    connection.decide(scope, approval, chosen, note)
                },
                handledApprovalIds = decided.keys,
            )
            val listState = rememberLazyListState()
            // The list is the turn list (TurnListContent), newest turn at
            // index 0 of a reversed list, its paging, stop, queue and offline rows read from the session.
            // A newer message scrolls the list to it; an older page folded in leaves the view where it was.
            LaunchedEffect(messages.lastOrNull()?.id) { if (messages.isNotEmpty()) listState.animateScrollToItem(0) }
            val turnList = rememberTurnList(viewModel, thread, messages, approvals, listState) { text = it }
            // The messages read the session's artifacts through LocalArtifactImageContext (their
            // site cards, DeviceScreens.FileCard, and markdown images), read again as turns arrive.
            val artifactContext = rememberArtifactImageContext(viewModel, thread?.id, messages.size, navigator)
            CompositionLocalProvider(LocalArtifactImageContext provides artifactContext) {
            LazyColumn(
                Modifier.weight(1f).fillMaxWidth().testTag("conversation.messages"),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                reverseLayout = true,
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = turnList,
            )
            }
            connection.error.value?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = AppTheme.colors.error) }
            // The composer runs through the host chain (ConversationComposerHost), its
            // host state ChatScreenKt.rememberChatState over the screen's text.
            // The screen uploads its files with the message (ConversationConnection), so the host holds no file drafts to
            // prepare (its preparer would upload them to the session's environment first): a file the host's pickers
            // add enters the screen's drafts. The images are the host's image drafts, prepared by it.
            val hostState = rememberChatState(
                viewModel, sessionId ?: "",
                ComposerHostDraftInputs(
                    messageText = text, onTextChange = { text = it }, imageDrafts = images, onImageDraftsChange = { images = it },
                    fileDrafts = emptyList(), onFileDraftsChange = { files -> drafts = drafts + files },
                ),
                origin = sessionId ?: "", enabled = true, busy = running, visible = true,
                // The composer's actions are the screen's: an IDE session mode picked from its mode sheet goes to the open
                // session as its permission mode (a guess: no caller shows what the override does), and a voice result
                // sent on its own goes out through the screen's send.
                actions = ComposerHostStateActions(
                    onSelectIdeSessionModeOverride = { mode -> connection.setPermissionMode(scope, mode) },
                    onAutoSend = { spoken -> text = spoken; onSend() },
                ),
            )
            // An open session's composer and a new task's attach files: the attachment row's menu button opens the first
            // commit's plus menu (RemoteLayoutCard on the landing layout, as the home composer's: camera, photo, files), the
            // camera the host's embedded one while it has an attempt open.
            if (thread != null || sessionId == null) {
                // The images as the composer draws its drafts (a tap previews one, its mark removes it).
                if (images.isNotEmpty()) showDraftList(images, hostState.onPreviewImageDraft, hostState.onRemoveImageDraft, Modifier, hostState.isAttachmentProcessing())
                val editor = EditorState(attachments = drafts.map { EditorAttachment(it.filename, it.uri, it.filename, it.mimeType ?: "", it.sizeBytes, it.isImage(), LoadState.Ready) })
                val actions = EditorActions({ text = it }, {}, { name -> drafts = drafts.filterNot { it.filename == name } }, {}, {}, onSend, {})
                AttachmentContent(editor, actions, ComposerSlot(hostState.openPlusActionsSheet, {}, { _, _ -> null }), 3)()
                SettingsComponents.RemoteLayoutCard(
                    ComposerPlusActionsMenuState(
                        hostState.plusSheetDestination == PlusSheetDestination.Actions, PanelMode2.Landing,
                        hostState.supportsFileAttachments, hostState.showModeLoadingSkeleton, hostState.availableIdeSessionModes.isNotEmpty(),
                        hostState.areOptionSelectionsEnabled, hostState.isIdeSpecEnabled, hostState.isIdeSpecToggleAvailable, hostState.supportsPlanMode,
                        hostState.planMode, null,
                    ),
                    ComposerPlusActionsMenuActions(
                        hostState.closePlusSheet, hostState.closePlusSheetAfterOptionSelection, hostState.onPickCamera, hostState.onPickPhoto,
                        hostState.onOpenFilesSheet, hostState.onOpenModeFromPlusActionsSheet, hostState.onSetIdeSpecModeEnabled, hostState.onSetPlanModeEnabled,
                    ),
                )
                hostState.embeddedCameraAttemptID?.let { attempt ->
                    CameraPreviewContent(
                        attempt, { hostState.onEmbeddedCameraCaptured(Uri.fromFile(it)) }, hostState.onEmbeddedCameraCaptureFailed,
                        { hostState.onEmbeddedCameraUnavailable(it.message) }, hostState.onCloseEmbeddedCamera, Modifier.fillMaxWidth(),
                    )
                }
            }
            val input = ConversationComposerInput(
                messageText = text, imageDrafts = images, fileDrafts = drafts, isComposerEnabled = true,
                isSendEnabled = sessionId == null || thread != null, isSending = connection.creating.value,
                disabledPlaceholderText = null, placeholderText = localizedString(R.string.new_task_landing_composer_placeholder), isWorkerBusy = running,
            )
            // A new task's composer draws the new-task host content (ComposerHostContent)
            // below its field: the action bar (cancel leaves the screen; its send, in the composer's send state, is the
            // screen's send). Guesses: no environment picker or model picker (the screen picks neither), not a cloud flow.
            val newTaskBar: (@Composable () -> Unit)? = if (sessionId == null && thread == null) {
                val hostContent = ComposerHostContent(
                    NewTaskComposerInput(
                        automationCreation = false, messageText = text, onTextChange = { text = it }, imageDrafts = emptyList(),
                        activeFileDrafts = emptyList(), isSendEnabled = true, isSending = connection.creating.value,
                        isTextInputEnabled = true, showsDeviceConnectionPlaceholder = false, requestsInitialInputFocus = false,
                        isTextInputFocusEnabled = true,
                    ),
                    NewTaskComposerLayout(false, false, 0.dp, {}, null, PanelMode2.Landing, null),
                    true, CreditSource.CreditGrant, onSend, false, TaskProduct.CLOUD, NewTaskComposerContext(null) {}, onBack, {},
                    hostState, false,
                )
                val hostActions = ConversationComposerHostActions(closePlusSheet = hostState.closePlusSheet)
                val bar: @Composable () -> Unit = { Column { hostContent(this, hostActions) } }
                bar
            } else {
                null
            }
            ConversationComposerHost(hostState, input, { text = it }, onSend, content = newTaskBar as androidx.compose.runtime.internal.ComposableLambda?, session = viewModel.takeIf { thread != null })
        }
    }

    /**
     * The conversation's overflow menu (ConversationMenuContent): pin or unpin on the service, mark unread (the
     * thread's unread flag), archive (ArchiveTask; the archived task leaves the screen for the list), delete
     * (DeleteTaskCoroutine; the deleted task leaves the screen for the list).
     */
    @Composable
    private fun ConversationMenu(thread: ConversationThread, viewModel: ConversationViewModel, onBack: () -> Unit) {
        val scope = rememberCoroutineScope()
        val showMenu = remember { mutableStateOf<Any?>(false) }
        Box {
            TopBarIconButton(IconGlyph.MoreFill, "conversation.menu") { showMenu.value = true }
            DropdownMenu(expanded = showMenu.value == true, onDismissRequest = { showMenu.value = false }) {
                ConversationMenuContent(
                    onPin = { scope.launch { viewModel.updateRemoteSession(viewModel.accessGate.setPinned(thread.id, !thread.isPinned)) } },
                    isPinned = thread.isPinned,
                    // Locked while the task is archived or deleted, as the task list's actions are.
                    isLocked = viewModel.expandState.value || viewModel.isDeletingTask.value,
                    onMarkRead = { viewModel.updateRemoteSession(thread.copy(unread = true)) },
                    onEdit = null,
                    onArchive = { scope.launch { ArchiveTask(viewModel, thread) { onBack() }.invoke() } },
                    onDelete = { viewModel.deleteTask(thread) { onBack() } },
                    showMenu = showMenu,
                )(this)
            }
        }
    }

    /** One message; a tap or a long press opens its menu, whose copy puts the message's text on the clipboard and reports it copied. */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    internal fun MessageItem(message: Message, approvals: ConversationMessageApprovals, viewModel: SessionController) {
        var menuOpen by remember { mutableStateOf(false) }
        val clipboard = LocalClipboardManager.current
        val context = LocalContext.current
        val copied = localizedString(R.string.conversation_turn_copy_success)
        val fromUser = message.role == MessageRole.USER
        Box(
            Modifier.fillMaxWidth()
                .combinedClickable(onClick = { menuOpen = true }, onLongClick = { menuOpen = true })
                .testTag("conversation.message." + message.role.name.lowercase()),
            contentAlignment = if (fromUser) Alignment.CenterEnd else Alignment.CenterStart,
        ) {
            val bubble = if (fromUser) Modifier.background(AppTheme.colors.surface).padding(12.dp) else Modifier
            // The row draws through the WrapperComposable (its approvals and
            // their ten callbacks and sets, no artifact callbacks here, the message at full width)
            Box(bubble) {
                WrapperComposable(approvals, approvals.approvalState, approvals.onApprovalDecision, approvals.askUserState,
                    approvals.onAskUserSubmit, approvals.onAskUserDismiss, approvals.onApprovalShown, approvals.onPlanReviewShown,
                    approvals.onAskUserShown, approvals.handledApprovalIds, approvals.approvalLinks, null, null, null, null, null,
                    ArtifactAccessMode.VIEW_AND_SHARE, message.toTimelineMessage(), null, false, null, null, null, null,
                    false, null).invoke(androidx.compose.runtime.currentComposer, 0)
            }
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                DropdownMenuItem(
                    text = { Text(localizedString(R.string.content_description_conversation_turn_copy)) },
                    onClick = {
                        menuOpen = false
                        clipboard.setText(AnnotatedString(message.text))
                        TextSubmitAction(viewModel, message.toTimelineMessage(), 0).invoke() // Reported as copied
                        Toast.makeText(context, copied, Toast.LENGTH_SHORT).show()
                    },
                )
            }
        }
    }

    // The return-to-latest step its callers (TaskSyncCoroutine, TailFollowContinuation) run.

    /**
     * Takes the conversation back to its newest turn at the user's request (the return-to-latest button): a window
     * that was paged back asks for the latest page again ([SessionController.eventLog]), the positioner's request is
     * released, the list (newest turn at index 0) scrolls there, animated when [approved], and [snackbarHostState]
     * (whether the list follows its tail) turns on. [target] is the list's positioner, [feedback] the session,
     * [successMessage] the session id logged, [onDismiss] the list's state: the names its Kotlin caller passes.
     */
    @JvmStatic
    suspend fun tailFollowManual(
        target: WindowPositioner,
        approved: Boolean,
        feedback: SessionController,
        snackbarHostState: MutableState<Any?>,
        successMessage: String,
        onDismiss: LazyListState,
    ) {
        if (!feedback.eventLog.isAtLiveTail()) {
            feedback.eventLog.refreshWindow()
            feedback.loadNewerEvents() // The window pager's newer load
        }
        target.release("return_to_latest")
        if (approved) onDismiss.animateScrollToItem(0) else onDismiss.scrollToItem(0)
        target.updateOffset(0, target.lastViewportHeight)
        snackbarHostState.value = true
        AppLogger.info(LogTags.WINDOW, "tail_follow_manual sid=$successMessage animate=$approved")
    }

    /**
     * The distance (px) from the list's end within which the conversation of [screen] asks for older rows: one
     * viewport of [layoutInfo], its height between the start and end offsets (0 before the list is laid out). The
     * top-of-list trigger (PrefetchTrigger) logs it as viewportPx.
     */
    @JvmStatic
    fun computeScrollOffset(screen: ConversationViewModel, layoutInfo: LazyListLayoutInfo): Int =
        (layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset).coerceAtLeast(0)

    /**
     * One row of the detail's sections, in the shape its three callers share
     * (DetailContent, VoiceConversationScreen, RenderSectionLambda): the screen's values, the row's display message
     * ([message]) and its formatted time ([time], null where the caller has none). Written from the call (guess):
     * the message is drawn by the built message renderer with the row's artifact source, the time under it; the
     * other values reach nothing written.
     */
    @Suppress("EXPOSED_PARAMETER_TYPE", "UNUSED_PARAMETER")
    @JvmStatic
    @Composable
    fun renderMessage(
        positioner: WindowPositioner, onAction: ((Any?) -> Any?)?, thread: ConversationThread,
        firstState: MutableState<*>, session: SessionController, firstFlag: Boolean,
        firstMap: Map<*, *>, otherThread: ConversationThread, secondState: MutableState<*>,
        onOpen: ((Any?) -> Any?)?, actionHandler: ActionHandler, onClose: ((Any?) -> Any?)?, source: ArtifactAccessMode?,
        environmentType: EnvironmentType?, thirdState: MutableState<*>,
        fourthState: MutableState<*>, fifthState: MutableState<*>,
        focusManager: FocusManager, scope: CoroutineScope,
        firstText: String?, secondText: String?, sixthState: MutableState<*>,
        secondMap: Map<*, *>, searchable: Boolean, query: String?, sandboxBoot: CloudSandboxBootUiState?,
        stoppedHints: StoppedTurnHintProjection?, changeSet: ChangeSetResult?, thirdMap: Map<*, *>, fourthMap: Map<*, *>,
        fourthText: String?, turnTarget: TurnActionTargetDetails?, fifthText: String?, repositoryHost: RepositoryHost?,
        clipboard: ClipboardManager, sixthText: String?,
        seventhState: MutableState<*>, eighthState: MutableState<*>,
        otherScope: CoroutineScope, attachments: AttachmentStorage?, seventhText: String?,
        context: Context, eighthText: String?, ninthState: MutableState<*>,
        onRetry: ((Any?) -> Any?)?, retryState: MutableState<*>,
        automation: AutomationViewModel?, message: Listing, time: String? = null,
    ) = DetailMessageRow(message, source, time)
}

/** A thread's message as the message renderer takes it. */
internal fun Message.toTimelineMessage(): Message2 = Message2(
    messageId = id, role = role, author = author, content = content, createdAt = sentAt, semanticType = semanticType,
    sourceMessageUuid = sourceUUID, stopReason = stopReason, turnFailure = turnFailure, sourceTimestamp = sourceTimestamp,
    timelineOrder = timelineOrder, turnID = turnID, sequenceNumber = sequenceNumber, thinking = thinkingText,
    identity = identity, rawText = rawBody, canonicalMessageId = canonicalMessageID, endTurnSequenceNumber = endTurnSequenceNumber,
)

/**
 * The detail view model's connection to the session: it loads the session's thread and messages, creates a new
 * task's session from its first message, sends the prompts the composer queues, and follows the session's stored
 * events until the turn that a message started has its reply.
 */
internal class ConversationConnection(
    private val viewModel: ConversationViewModel,
    private val api: AccountApi,
    private val imageEncoder: ImagePreparationCoroutine,
) {
    /** True while a new task's session is being created. */
    val creating = mutableStateOf(false)

    /** The last failure's text, shown under the messages. */
    val error = mutableStateOf<String?>(null)

    /** The incremental sync that follows a turn: each poll merges the events stored since the last one. */
    private val sync = ConversationDetailSync(viewModel, api) { error.value = it }

    /** Loads the session's thread with its messages. */
    suspend fun open(sessionId: String) {
        // A conversation opened before shows from the account's cache at once, through the timed detail
        // load (SessionDetailLoader: the cache step, the prepare step, the detail's sync); the service's answer replaces it.
        viewModel.currentSessionIdState.value = sessionId
        coroutineScope { SessionDetailLoader(viewModel, sessionId)(this) }
        try {
            val thread = api.fetchConversationConfig(sessionId)
            viewModel.updateRemoteSession(thread.withMessages(loadNewest(sessionId)))
            viewModel.syncDetail()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            fail("conversation_load_failed", cause)
            return
        }
        live(sessionId)
    }

    /** The repository the session's live event stream is read through and the cloud router it is routed by (the screen sets them). */
    var stream: Pair<RemoteSessionRepository, CloudRouter>? = null

    /**
     * Follows the session's live event stream (GET .../events/stream from the cursor the load ended at) through
     * ConversationSseJob (pushTokenRequestLambda): ScopedSessionPoller's SseEventProcessor decodes each event, auth
     * failures are mapped and transport failures retried, and each event syncs the newer events in
     * (ConversationSyncer.refreshIncremental), so a turn added elsewhere shows without a reload. The stream follows
     * the account's cloud routing when it has one (CloudRouter.resolveScope). Runs while the screen shows the
     * session; a stream that fails is logged and left.
     */
    private suspend fun live(sessionId: String) {
        val (repository, router) = stream ?: return
        val session = repository.credentialStore?.currentAuth() ?: return
        try {
            val from = sync.restCursor ?: 0
            val headers = linkedMapOf("Accept" to "text/event-stream", "Authorization" to "Bearer ${session.accessToken}")
            val routing = try { router.resolveScope(session.user.id) } catch (_: CancellationException) { null }
            val onEvent = FlowCollector<Any?> { if (viewModel.currentThread()?.id == sessionId) sync.syncer.refreshIncremental() }
            pushTokenRequestLambda(
                routing, repository, sessionId, session.user.id, session, repository.apiClient.baseUrlProvider(),
                mapOf("from_sequence_num" to from.toString()), from, "", onEvent, headers, System::currentTimeMillis, null,
            )
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            AppLogger.log(LogLevel.WARN, "Alnevio.State", "conversation event=live_stream_failed error_type=${cause.javaClass.simpleName}")
        }
    }

    /**
     * Creates the session of a new task with [text] as its first message; false when there is nothing to send
     * (a message with no text, images or files is rejected before anything is shown or sent) or a creation runs.
     */
    fun create(scope: CoroutineScope, text: String, drafts: List<ConversationFileDraft> = emptyList(), images: List<ConversationImageDraft> = emptyList()): Boolean {
        val message = OutgoingUserMessage(text.trim(), emptyList(), emptyList(), false)
        if (!message.hasContent && drafts.isEmpty() && images.isEmpty() || creating.value) return false
        creating.value = true
        error.value = null
        scope.launch {
            try {
                // The composer's images are encoded and its files go up first (newTaskCoroutine's encoder and uploader):
                // the first message carries them, and the new session is handed the files.
                val config = ConversationFileUploadConfig.DEFAULT
                val environment = viewModel.cacheMap.environment
                val snapshot = NewTaskSubmissionSnapshot(
                    UUID.randomUUID().toString(), NewTaskTarget(TaskProduct.CLOUD, environment?.id), environment, message.text,
                    null, null, null, null, null, null, emptyList<Any?>(), images, drafts, SeedDecision.ALLOW,
                )
                viewModel.settings[viewModel.sessionKey()] = snapshot
                var created: ConversationThread? = null
                var files: List<*> = emptyList<Any?>()
                viewModel.newTaskCoroutine(
                    snapshot, { encode(it.filterIsInstance<ConversationImageDraft>()) }, { error.value = viewModel.activeMessageId.value.takeIf { m -> it == OperationType.CREATE && !m.isNullOrEmpty() } ?: it.name }, { creating.value },
                    AttachmentUploader { upload(it as ConversationFileDraft, config) }, viewModel.userId.orEmpty(),
                    { created = it }, { _, uploaded -> files = uploaded },
                )
                val thread = created ?: return@launch
                if (files.isNotEmpty()) api.uploadAttachments(thread.id, files.filterIsInstance<OutgoingFileAttachment>(), config)
                viewModel.updateRemoteSession(thread.withMessages(loadAll(thread.id)))
                viewModel.syncDetail()
                // The session is created; its first turn is followed as any other (an approval may hold it).
                creating.value = false
                follow(thread.id)
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                fail("new_task_submit_failed", cause)
            } finally {
                creating.value = false
            }
        }
        return true
    }

    /**
     * Sends a prompt the composer queued on the open session with its images and files, then follows its turn: the
     * screen's file drafts are uploaded (AccountApi.uploadFile each) and handed to the session (uploadAttachments)
     * first, and its image drafts encoded ([encode]); files and images already prepared go as they are.
     */
    suspend fun deliver(prompt: OutgoingPrompt) {
        val sessionId = prompt.sessionId ?: return
        sendAndFollow(sessionId) {
            val config = ConversationFileUploadConfig.DEFAULT
            val uploaded = prompt.files.filterIsInstance<ConversationFileDraft>().map { upload(it, config) }
            if (uploaded.isNotEmpty()) api.uploadAttachments(sessionId, uploaded, config)
            val files = prompt.files.filterIsInstance<OutgoingFileAttachment>() + uploaded
            val images = prompt.images.filterIsInstance<String>() + encode(prompt.images.filterIsInstance<ConversationImageDraft>())
            OutgoingUserMessage(prompt.text, images, files, false)
        }
    }

    /**
     * Sends the message that [message] makes (its uploads included) on [sessionId] and follows its turn; a failure
     * ends the turn and shows as the error.
     */
    private suspend fun sendAndFollow(sessionId: String, message: suspend () -> OutgoingUserMessage) {
        try {
            api.sendMessage(sessionId, message())
            follow(sessionId)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            viewModel.turnRunning.value = false
            fail("message_send_failed", cause)
        }
    }

    /**
     * The image drafts as the message carries them: each read and fitted by the composer's image preparation
     * ([ImagePreparationCoroutine]), as a data URI of its type and Base64 bytes.
     */
    private suspend fun encode(images: List<ConversationImageDraft>): List<String> =
        images.map { draft -> imageEncoder.run(draft).let { "data:${it.mediaType};base64,${it.base64Data}" } }

    /** Uploads the picked file of [draft] (AccountApi.uploadFile) from the app's cache copy. */
    private suspend fun upload(draft: ConversationFileDraft, config: ConversationFileUploadConfig): OutgoingFileAttachment {
        val path = checkNotNull(draft.appOwnedFilePath)
        val content = object : InputStreamProvider {
            override fun openStream() = File(path).inputStream()
        }
        return api.uploadFile(ConversationFileUploadRequest(draft.filename, content, draft.mimeType, draft.filename, draft.sizeBytes), config)
    }

    /** Sends [decision] on the open session's [approval] with its feedback [note], then follows the turn it lets go on. */
    fun decide(scope: CoroutineScope, approval: Approval, decision: PermissionDecision, note: String?) {
        val sessionId = viewModel.currentThread()?.id ?: return
        viewModel.turnRunning.value = true
        scope.launch {
            try {
                api.submitApproval(sessionId, approval.requestID, decision, note)
                follow(sessionId)
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                viewModel.turnRunning.value = false
                fail("approval_decision_failed", cause)
            }
        }
    }

    /** Sends [mode] as the open session's permission mode (AccountApi.updatePermissionMode); a failure shows as the error. */
    fun setPermissionMode(scope: CoroutineScope, mode: String) {
        val sessionId = viewModel.currentThread()?.id ?: return
        scope.launch {
            try {
                api.updatePermissionMode(sessionId, mode)
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                fail("permission_mode_failed", cause)
            }
        }
    }

    /**
     * Syncs the session's newer events into the shown messages (ConversationSyncer.refreshIncremental) until the
     * newest one is the reply that ends the turn (at most a minute); an approval card waits for its decision. A newer
     * follow (a decision's, a next message's) takes the running state over.
     */
    private suspend fun follow(sessionId: String) {
        val turn = ++follows
        viewModel.turnRunning.value = true
        repeat(FOLLOW_POLLS) {
            if (viewModel.currentThread()?.id == sessionId) sync.syncer.refreshIncremental()
            val messages = viewModel.currentThread()?.messages.orEmpty()
            if (turn != follows) return
            if (messages.lastOrNull()?.let { it.role == MessageRole.ASSISTANT && it.content.none { part -> part is ApprovalBlock } } == true) {
                viewModel.turnRunning.value = false
                return
            }
            delay(FOLLOW_INTERVAL_MS)
        }
        if (turn == follows) viewModel.turnRunning.value = false
    }

    /** How many follows have started; the newest one's number ends the turn. */
    private var follows = 0

    /**
     * The messages of the session's newest page ([PagingWindowController.PAGE_LIMIT] events), oldest first. While older
     * events are left, the list offers its "Load older" row, and the window pages them in before these; the first
     * screen's load is then done, so an older load fetches at once.
     */
    private suspend fun loadNewest(sessionId: String): List<Message> {
        val page = api.loadMessages(sessionId, null, PagingWindowController.PAGE_LIMIT, SortOrder.DESC)
        viewModel.eventLog.setHasOlder(page.hasMore)
        viewModel.windowController.setInitialLoad(false)
        // The incremental sync goes on from the newest event this load read.
        page.newestSequenceNumber?.let { sync.restCursor = it }
        return page.messages
    }

    /** Every message of the session, oldest first, page by page. */
    private suspend fun loadAll(sessionId: String): List<Message> {
        val messages = ArrayList<Message>()
        var after: Int? = null
        do {
            val page = api.loadMessages(sessionId, after, PAGE_SIZE, SortOrder.ASC)
            messages += page.messages
            after = page.nextAfterSequenceNumber
        } while (page.hasMore && after != null)
        // The incremental sync goes on from the last event this load read.
        if (after != null) sync.restCursor = after
        return messages.distinctBy { it.id }
    }

    private fun fail(event: String, cause: Exception) {
        AppLogger.log(LogLevel.WARN, "Alnevio.State", "conversation event=$event error_type=${cause.javaClass.simpleName}")
        error.value = cause.message ?: cause.javaClass.simpleName
    }

    private companion object {
        const val PAGE_SIZE = 100
        const val FOLLOW_POLLS = 120
        const val FOLLOW_INTERVAL_MS = 500L
    }
}
