/*
 * Builds the voice history detail screen in Jetpack Compose: a header, a transcript body and a
 * composer bar, plus a dispatch-detail sheet and a model picker over them.
 * renderVoiceHistoryScreen is the entry point. It collects the loader's state flow and the store's
 * active voice session, picks the conversation to show, and folds that conversation's load status
 * into a copy of VoiceHistoryDetailState. It then builds a VoiceSessionBinding and a
 * VoiceHistoryController that every lower render function reads. Side effects (voice-mode sync,
 * session registration, auto-start, page-view tracking) run in LaunchedEffect or DisposableEffect,
 * keyed on the conversation id, loader and session so they restart when those change. The
 * functions that take a Composer and change masks wrap the same drawing in
 * app.navigation.restartGroup.
 */
@file:JvmName("VoiceHistoryScreenKt")

package app.voice6

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.voice4.trackEvent
import app.voice4.RealtimeVoiceAttachmentActions
import app.voice4.VoiceCatalogService
import app.voice4.VoiceDraft
import app.util.UpdateStateSink
import app.binding.VoiceBindingSheetContent
import app.callbacks.rememberStableCallback
import app.common.SimpleLambdas
import app.components.AttachmentActions
import app.components.AttachmentBarState
import app.components.BackButton
import app.components.CapturedLambdas
import app.components.ChatComposer
import app.components.ComposerCallbacks
import app.chat.ComposerMinHeight
import app.components.ComposerPanel
import app.components.ComposerPanelActions
import app.components.ComposerPanelState
import app.components.ComposerPlacement
import app.components.ComposerState
import app.chat.ComposerStyle
import app.components.ComposerTestTags
import app.components.ComposerVoiceInset
import app.components.Conversation
import app.components.ConversationLambdas
import app.components.ConversationLoadFailed
import app.components.ConversationLoaded
import app.components.ConversationPrefetch
import app.components.DensityLambdas
import app.components.DraftLambdas
import app.components.FlagLambdas
import app.components.HolderLambdas
import app.components.InputState
import app.chat.LoadingIndicator
import app.components.ModelBarState
import app.components.ModelMenuState
import app.components.ModelPickerActions
import app.components.ModelPickerConfig
import app.components.ModelPickerHost
import app.components.ModelPickerState
import app.components.PickerMode
import app.components.SessionLambdas
import app.components.SessionStoreLambdas
import app.components.VoiceActions
import app.components.VoiceBarState
import app.components.VoiceButtonState
import app.components.VoiceInputLambdas
import app.chat.VoiceConversationKey as VoiceSessionKey
import app.effects.softShadow
import app.conversations.CallbackLambdas
import app.conversations.PageViewTracker
import app.conversations.SessionHandle
import app.conversations.buildScopeLabel
import app.design.AppBottomSheet
import app.ui.drawGlyph as AppIcon
import app.ui.AppTheme
import app.ui.IconGlyph as IconName
import app.design.PopupMenu
import app.design.pressFadeClickable
import app.voice.DispatchDetailSheet
import app.voice.LocalToaster
import app.format.FormatterLambdas
import app.header.VoiceHeaderBar
import app.messages.MessageRow
import app.model.MessageRole
import app.sessions.ComposerOverlayContent
import app.sessions.DetailLambdas
import app.sessions.SessionActionLambdas
import app.state.StateLambdas
import app.transcript.MessageBubbleContent
import app.transcript.TranscriptItems
import app.voice.isVoiceReady
import app.voice.rememberComposerDraft
import app.chat.ComposerDraft
import app.voice.ComposerLambdas
import app.voice.ConversationTranscript
import app.voice.DispatchDetail
import app.voice.DispatchDetailStore
import app.voice.EmptyActions
import app.voice.LocalVoicePlayer
import app.voice.LocalVoiceSessionStore
import app.voice.ScopeLabel
import app.voice.VoiceInputState
import app.voice.VoiceSessionEffects
import app.voice.VoiceSessionModel
import app.voice.VoiceSessionOverlay
import app.voice.collectActiveVoiceSession
import app.voiceinput.rememberVoiceInput
import kotlin.jvm.internal.Ref

/**
 * Starting composer height in dp. renderComposerBar uses it until onSizeChanged reports the
 * measured height.
 */
const val VOICE_HISTORY_TOP_HEIGHT = 72f
/**
 * Bottom content padding in dp for the transcript list and the voice session overlay, so the last
 * rows are not hidden behind the composer bar.
 */
const val VOICE_HISTORY_BOTTOM_HEIGHT = 76f

/**
 * Opens a bottom sheet whose title comes from a string resource and whose body is the binding
 * sheet. The clipboard, the toaster and a confirmation text are read here and passed in with the
 * voice conversation id, because the sheet content takes them as plain arguments.
 */
@Composable
fun showTitledDialog(
    title: String,
    scope: ScopeLabel?,
    voiceConversationID: String,
    onDismiss: () -> Unit,
) {
    val clipboard = LocalClipboardManager.current
    val toaster = LocalToaster.current
    val copiedMessage = stringResource(2131887804)
    AppBottomSheet(stringResource(2131887811), onDismiss) {
        VoiceBindingSheetContent(title, scope, clipboard, voiceConversationID, toaster, copiedMessage)
    }
}

/**
 * Draws a landing-placement ComposerPanel. Each callback is remembered against the state objects
 * it captures, so the same instances survive recomposition until expandedState or draftController
 * is replaced.
 */
@Composable
fun renderComposer(
    binding: VoiceSessionBinding,
    visibility: ComposerVisibility,
    expandedState: MutableState<Boolean>,
) {
    val canSend = visibility.canSend
    val voiceState = binding.voiceState
    val draft = binding.draft
    val draftController = binding.draftController
    // The first flag is true only when all of these hold: expandedState is true, a voice state
    // exists and is active, sending is allowed, and the draft is non-empty. The sixth flag keeps
    // only the send-and-non-empty part. For example, with expandedState true and an empty draft,
    // both flags are false.
    val panelState = ComposerPanelState(
        expandedState.value && voiceState != null && voiceState.isActive && canSend && !draft.isEmpty(),
        ComposerPlacement.Landing,
        false,
        false,
        false,
        canSend && !draft.isEmpty(),
        false,
        false,
        false,
        false,
        null,
    )
    val onExpand = remember(expandedState) { StateLambdas(expandedState, 26) }
    val onCollapse = remember(expandedState) { StateLambdas(expandedState, 27) }
    val onAttachFirst = remember(draftController, expandedState) { DraftLambdas(draftController, expandedState, 2) }
    val onAttachSecond = remember(draftController, expandedState) { DraftLambdas(draftController, expandedState, 3) }
    val onFirstAction = remember { EmptyActions(17) }
    val onSecondAction = remember { EmptyActions(17) }
    val onFirstSelect = remember { SimpleLambdas(19) }
    val onSecondSelect = remember { SimpleLambdas(19) }
    ComposerPanel(
        panelState,
        ComposerPanelActions(
            onExpand,
            onCollapse,
            onAttachFirst,
            onAttachSecond,
            onFirstAction,
            onSecondAction,
            onFirstSelect,
            onSecondSelect,
        ),
        null,
    )
}

/**
 * Draws nothing. It only launches the effects tied to the detail: pending-message sync, the resume
 * and continuation error notices, and session attachment. Each effect restarts when its own keys
 * change, so a new resumeError value reruns the resume notice without touching the others.
 */
@Composable
fun renderDetailContent(
    loader: VoiceHistorySession,
    conversation: Conversation?,
    session: SessionHandle<VoiceSessionModel>?,
    state: VoiceHistoryDetailState,
    conversationId: String,
    voiceModeState: MutableState<Boolean>,
    submittingState: MutableState<Boolean>,
    onBack: () -> Unit,
) {
    val messages = state.rows
    // Transcript entries never carry a pending message id, so this stays null.
    val pendingMessageId: String? = remember(messages) { null }
    // The third argument is the effect block, not a key. Since pendingMessageId is always null,
    // this effect restarts only when the loader changes.
    LaunchedEffect(loader, pendingMessageId, PendingMessageSync(pendingMessageId, loader))
    val toaster = LocalToaster.current
    val errorMessage = stringResource(2131888202)
    // A failed resume shows the error notice and clears the error (the VoiceRetryEffect).
    LaunchedEffect(state.resumeError, block = VoiceRetryEffect(state, app.voice.ToastNotifier(toaster), errorMessage, loader, null) as suspend CoroutineScope.() -> Unit)
    // Reruns whenever continuationError changes. It shows the same error text as the resume path.
    LaunchedEffect(state.continuationError, SendErrorNotice(state, toaster, errorMessage))
    // A fresh false flag is created for each conversation id. It is shared with
    // SessionAttachEffect and kept across session changes for the same conversation.
    val handledState = remember(conversationId) { mutableStateOf(false) }
    // Keyed only on session, so a session handle that appears, changes or disappears restarts the
    // attach effect. The effect also receives onBack, the loader, and the submitting, handled and
    // voice-mode flags.
    LaunchedEffect(
        session,
        SessionAttachEffect(session, onBack, conversation, loader, submittingState, handledState, voiceModeState),
    )
}

/**
 * [renderDetailContent] in the form the restart lambda `VoiceScreenLambda` replays it
 * by, with the conversation's view model and the presentation handle whose session is the attached voice session
 * (the view model names no conversation, so none is passed on).
 */
@Composable
fun renderSessionScreen(
    loader: VoiceHistorySession,
    viewModel: app.chat.ConversationViewModel,
    presentation: app.cytalio.PresentationHandle,
    state: VoiceHistoryDetailState,
    conversationId: String,
    voiceModeState: MutableState<Boolean>,
    submittingState: MutableState<Boolean>,
    onBack: () -> Unit,
) {
    // as? yields null when presentation.session is not a SessionHandle, and renderDetailContent
    // then runs with no session. The VoiceSessionModel type argument is erased at runtime and is
    // not checked.
    @Suppress("UNCHECKED_CAST")
    val session = presentation.session as? SessionHandle<VoiceSessionModel>
    renderDetailContent(loader, null, session, state, conversationId, voiceModeState, submittingState, onBack)
}

/**
 * Lays out the full-screen body. A column stacks the header, the detail body (weight 1f, so it
 * takes the height left over) and the composer bar. On top of it, in the same Box, sit the session
 * effects, the dispatch sheet and the model selector. The dispatch detail and the picker flag are
 * keyed on the conversation id, so switching conversations starts both closed.
 */
@Composable
fun renderSessionBody(
    header: @Composable () -> Unit,
    model: VoiceHistoryDetailModel,
    binding: VoiceSessionBinding,
    controller: VoiceHistoryController,
    visibility: ComposerVisibility,
    voiceInput: VoiceInputState,
    onVoice: () -> Unit,
    startInVoiceMode: Boolean,
    dispatchDetailLoaderStore: DispatchDetailStore,
    onOpenArtifact: (String, String) -> Unit,
) {
    val state = model.state
    val conversationId = controller.conversationId
    val dispatchDetailState = remember(conversationId) { mutableStateOf<DispatchDetail?>(null) }
    val modelPickerState = remember(conversationId) { mutableStateOf(false) }
    // The background is applied before the inset paddings, so it also fills the status bar,
    // navigation bar and keyboard areas while the content is inset.
    Box(
        Modifier.fillMaxSize()
            .background(AppTheme.colors.background, RectangleShape)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
            .testTag("voiceHistory.detail"),
    ) {
        Column(Modifier.fillMaxSize()) {
            header()
            // Built over dispatchDetailState, the same state the DispatchDetailSheet below reads.
            // It is recreated only when that state object is replaced.
            val onOpenDispatch = remember(dispatchDetailState) { HolderLambdas(dispatchDetailState, 20) }
            renderDetailBody(
                model,
                binding,
                controller,
                dispatchDetailLoaderStore,
                onOpenDispatch,
                onOpenArtifact,
                Modifier.weight(1f).fillMaxWidth(),
            )
            renderComposerBar(
                state,
                binding,
                controller,
                visibility,
                voiceInput,
                onVoice,
                startInVoiceMode,
                modelPickerState,
            )
        }
        // These children follow the Column inside the Box, so they are drawn above the transcript
        // and the composer.
        VoiceSessionEffects(binding.session)
        val dispatchDetail = dispatchDetailState.value
        // Built over the same dispatchDetailState that onOpenDispatch writes, so the sheet and its
        // dismiss callback share one holder.
        val onDismissDispatch = remember(dispatchDetailState) { StateLambdas(dispatchDetailState, 24) }
        DispatchDetailSheet(onDismissDispatch, dispatchDetailLoaderStore, dispatchDetail)
        // Receives the same modelPickerState as renderComposerBar, so the composer can open the
        // picker and the selector can close it.
        renderModelSelector(state, binding, controller.loader, modelPickerState)
    }
}

/**
 * Uses one layout for the empty case and the failed case. isError switches the icon, the message,
 * the test tag, and whether the retry row is shown at all.
 */
@Composable
fun renderEmptyState(isError: Boolean, onRetry: () -> Unit) {
    Column(
        Modifier.fillMaxSize()
            .padding(24.dp)
            .testTag(if (isError) "voiceHistory.error" else "voiceHistory.empty"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppIcon(
            if (isError) IconName.ErrorWarningLine else IconName.VoiceAiLine,
            34.sp,
            AppTheme.colors.textSecondary,
        )
        Spacer(Modifier.height(14.dp))
        val message = if (isError) {
            stringResource(2131888202)
        } else {
            stringResource(2131888206)
        }
        Text(
            text = message,
            color = AppTheme.colors.textSecondary,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
        if (isError) {
            Spacer(Modifier.height(14.dp))
            // Clipping comes before the click modifier, so the pressed area follows the rounded
            // corners.
            Row(
                Modifier.clip(RoundedCornerShape(8.dp))
                    .pressFadeClickable(0.5f, onRetry)
                    .padding(horizontal = 16.dp, vertical = 10.dp)
                    .testTag("voiceHistory.retryButton"),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppIcon(IconName.RefreshLine, 16.sp, AppTheme.colors.textSecondary)
                Text(
                    text = stringResource(2131886663),
                    color = AppTheme.colors.textSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * Draws a 64dp row: the back button, a weighted title column, and a 36dp trailing slot. The slot
 * shows a settings button when onVoiceSettings is given. Otherwise it shows an overflow menu when
 * there are actions, the conversation is archived, or onMenuAction exists. If none of these apply,
 * the slot stays empty but keeps its width, so the title width does not change.
 */
@Composable
fun renderTopBar(
    title: String,
    scope: ScopeLabel?,
    isArchived: Boolean,
    onBack: () -> Unit,
    onRetryBinding: () -> Unit,
    voiceConversationID: String,
    onMenuAction: ((String) -> Unit)?,
    menuState: VoiceHistoryMenuState,
    onTitleClick: (() -> Unit)?,
    onVoiceSettings: (() -> Unit)?,
) {
    val hasActions = menuState.hasActions
    val canCopyId = menuState.canCopyId
    val canArchive = menuState.canArchive
    val canDelete = menuState.canDelete
    val onCopyId = menuState.onCopyId
    val onArchive = menuState.onArchive
    val onDelete = menuState.onDelete
    Row(
        Modifier.fillMaxWidth()
            .height(64.dp)
            .padding(top = 4.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BackButton(onBack, Modifier.offset(x = (-4).dp), null)
        val titleClickable = onTitleClick != null
        // The wrapper is rebuilt only when onTitleClick changes. Clicks are disabled when
        // onTitleClick is null, so the wrapper is not invoked then.
        val titleClick = remember(onTitleClick) { CallbackLambdas(19, onTitleClick) }
        Column(
            Modifier.weight(1f)
                .clip(RoundedCornerShape(8.dp))
                .clickable(enabled = titleClickable, onClick = titleClick)
                .padding(horizontal = 12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            if (scope != null) {
                Row(
                    Modifier.testTag("voiceHistory.scope"),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppIcon(scope.icon, 14.sp, AppTheme.colors.textTertiary)
                    Text(
                        text = scope.label,
                        color = AppTheme.colors.textTertiary,
                        fontSize = 12.sp,
                        lineHeight = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
        // Fixed at 36dp whether it holds the settings button, the menu, or nothing.
        Box(Modifier.width(36.dp), contentAlignment = Alignment.CenterEnd) {
            if (onVoiceSettings != null) {
                Box(
                    Modifier.size(36.dp)
                        .softShadow(
                            color = Color(0xFF0C0C0D).copy(alpha = 0.1f),
                            blurRadius = 6.dp,
                            spreadRadius = 2.dp,
                            offsetY = 0.dp,
                            cornerRadius = 18.dp,
                        )
                        .clip(CircleShape)
                        .background(AppTheme.colors.surface, CircleShape)
                        .testTag("voiceHistory.voiceSettingsButton")
                        .pressFadeClickable(0.5f, onVoiceSettings),
                    contentAlignment = Alignment.Center,
                ) {
                    AppIcon(IconName.SettingsLine, 20.sp, AppTheme.colors.textPrimary)
                }
            } else if (hasActions || isArchived || onMenuAction != null) {
                // Remembered without a key, so it lives only while this branch stays in
                // composition. If onVoiceSettings becomes non-null, the flag is dropped, and it
                // starts false when the menu comes back.
                val menuExpandedState = remember { mutableStateOf(false) }
                Box {
                    Row(
                        Modifier.width(36.dp)
                            .height(36.dp)
                            .softShadow(
                                color = Color(0xFF0C0C0D).copy(alpha = 0.1f),
                                blurRadius = 12.dp,
                                spreadRadius = 2.dp,
                                offsetY = (-2).dp,
                                cornerRadius = 18.dp,
                            )
                            .clip(RoundedCornerShape(18.dp))
                            .background(AppTheme.colors.surface, RectangleShape)
                            .padding(horizontal = 4.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // openMenu and dismissMenu are both built over menuExpandedState.
                        // PopupMenu is shown while its value is true.
                        val openMenu = remember { StateLambdas(menuExpandedState, 28) }
                        Box(
                            Modifier.size(28.dp, 36.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .pressFadeClickable(0.5f, openMenu)
                                .testTag("voiceHistory.moreMenu"),
                            contentAlignment = Alignment.Center,
                        ) {
                            AppIcon(IconName.MoreFill, 20.sp, AppTheme.colors.textPrimary)
                        }
                    }
                    val isMenuExpanded = menuExpandedState.value
                    val dismissMenu = remember { StateLambdas(menuExpandedState, 29) }
                    PopupMenu(isMenuExpanded, dismissMenu) {
                        // Receives the menu permissions, the callbacks, the retry-binding action
                        // and menuExpandedState itself, along with the conversation id.
                        VoiceHistoryMenuItems(
                            onMenuAction,
                            voiceConversationID,
                            hasActions,
                            canArchive,
                            canCopyId,
                            canDelete,
                            onCopyId,
                            onArchive,
                            isArchived,
                            onRetryBinding,
                            onDelete,
                            menuExpandedState,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A plain setter for use outside a composable. Writing the value triggers recomposition of any
 * composable that read it.
 */
fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Composable
fun renderLoader() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        LoadingIndicator(24.sp, AppTheme.colors.textSecondary, IconName.Loader4Line)
    }
}

/**
 * Delegates to renderMessageBubble with the conversation id and the artifact callback.
 */
@Composable
fun renderMessageItem(
    item: Message2,
    onOpenDispatch: (String) -> Unit,
    conversationId: String,
    onOpenArtifact: (String, String) -> Unit,
) {
    renderMessageBubble(item, conversationId, onOpenArtifact)
}

/**
 * The screen's entry point. It reads the loader state and the store's active session, decides
 * which conversation to display, adjusts the detail state from that conversation, and wires the
 * session, draft, controller, voice input and header. It then renders renderDetailContent's
 * effects and renderSessionBody. Most derived values are recomputed on every recomposition. Only
 * the values wrapped in remember or rememberSaveable persist, each keyed on the voice conversation
 * id or its inputs.
 */
@Composable
fun renderVoiceHistoryScreen(
    title: String,
    loader: VoiceHistorySession,
    conversation: Conversation?,
    voiceConversationID: String,
    dispatchDetailLoaderStore: DispatchDetailStore,
    onBack: () -> Unit,
    onMenuAction: ((String) -> Unit)?,
    modifier: Modifier = Modifier,
    showVoiceSettings: Boolean,
    isArchived: Boolean,
    startInVoiceMode: Boolean,
    headerConfig: HeaderConfig?,
    onOpenArtifact: (String, String) -> Unit,
) {
    // rememberSaveable keeps voice mode across configuration changes and saved-state restore. It
    // is keyed on the conversation id, so a different id gets a fresh flag initialised from
    // startInVoiceMode. The cast is needed because the init lambda's declared type is not
    // MutableState.
    @Suppress("UNCHECKED_CAST")
    val voiceModeState = rememberSaveable(
        voiceConversationID,
        init = FlagLambdas(1, startInVoiceMode),
    ) as MutableState<Boolean>
    // The state object itself is kept, not just its value, because the header path later passes it
    // on as a MutableState.
    val detailStateRef = loader.state.collectAsState()
    val isVoiceMode = voiceModeState.value
    // This is a var because it is replaced below by a copy that carries the displayed
    // conversation's load status.
    var detailState = detailStateRef.value

    // The active session counts only when its model's conversationId equals this screen's id. For
    // example, a live session for conversation "b" while this screen shows "a" gives a null
    // activeConversation.
    val activeSession = LocalVoiceSessionStore.current.activeSession.collectAsState().value
    val activeConversation = if (activeSession != null) {
        activeSession.model.takeIf { it.conversationId == voiceConversationID }?.conversation
    } else {
        null
    }
    // Display prefers the live session's conversation over the one passed in.
    val displayConversation = activeConversation ?: conversation
    // The condition reduces to: activeConversation is non-null and either has content or no
    // conversation was passed. Example: an active conversation with no content plus a passed
    // conversation gives the passed conversation. The same active conversation with nothing passed
    // gives the active one.
    val effectiveConversation =
        if ((activeConversation != null && activeConversation.hasContent() || conversation == null) &&
            activeConversation != null
        ) {
            activeConversation
        } else {
            conversation
        }
    bindConversationEffects(
        loader,
        conversation,
        activeConversation,
        displayConversation,
        effectiveConversation,
        voiceConversationID,
        isVoiceMode,
    )
    bindDispatchLoader(
        conversation,
        displayConversation,
        activeConversation,
        voiceConversationID,
        isArchived,
        isVoiceMode,
    )
    // Reruns VoiceModeSync whenever voice mode is toggled or the loader changes.
    LaunchedEffect(loader, isVoiceMode, VoiceModeSync(isVoiceMode, loader))

    val scopeTitle = stringResource(2131887679)
    val scopeSubtitle = stringResource(2131887680)
    val scopeInfo = detailState.scopeInfo
    val showScope = detailState.showScope
    // null when showScope is false, which leaves the scope row out of the header. Otherwise the
    // label is rebuilt only when the scope info or either string changes.
    val scope = remember(scopeInfo, showScope, scopeTitle, scopeSubtitle) {
        if (!showScope) {
            null
        } else {
            buildScopeLabel(scopeInfo, null, null, scopeTitle, scopeSubtitle)
        }
    }
    // Empty when there is no displayed conversation or it has no message page yet.
    val pageMessages = displayConversation?.messagePage()?.messages ?: emptyList()
    val loadState = displayConversation?.loadState()
    // Loading is finished once the conversation has either loaded or failed. Both count, so a
    // failure also ends the initial spinner.
    val isFinished = loadState is ConversationLoaded || loadState is ConversationLoadFailed
    if (displayConversation != null) {
        // With a displayed conversation, its status overrides the loader's. Rows are emptied,
        // because the transcript then comes from the conversation. The cursor and hasMore come
        // from the conversation. Initial loading holds only while the load is unfinished and there
        // are no messages. Example: a failed load with three cached messages gives no initial-load
        // error; it gives the older-page error only if olderLoadFailed is true.
        detailState = detailState.copy(
            rows = emptyList(),
            nextAfterSequenceNumber = displayConversation.cursor(),
            isInitialLoading = !isFinished && pageMessages.isEmpty(),
            hasMore = displayConversation.hasMore(),
            hasLoadedInitial = isFinished,
            error = if (displayConversation.loadState() is ConversationLoadFailed && pageMessages.isEmpty()) {
                // This error is set only when the initial load failed and no messages exist, and
                // it takes priority over the older-page failure.
                IllegalStateException("conversation_detail_load_failed")
            } else if (displayConversation.olderLoadFailed()) {
                IllegalStateException("conversation_detail_older_load_failed")
            } else {
                null
            },
        )
    }
    // Bundles the displayed and effective conversations with the adjusted state and the scope
    // label for the body and the header.
    val model = VoiceHistoryDetailModel(displayConversation, effectiveConversation, detailState, scope)

    val sessionKey = remember(voiceConversationID) { VoiceSessionKey(voiceConversationID) }
    val sessionStore = LocalVoiceSessionStore.current
    // Registers the key with the store. This reruns only when the id or the store changes.
    LaunchedEffect(voiceConversationID, sessionStore, RegisterVoiceSession(sessionStore, voiceConversationID, sessionKey))
    // null when the store has no active session for this key. Every session-derived value below
    // then falls back to null or false.
    val session = collectActiveVoiceSession(sessionKey, sessionStore)?.handle
    val player = LocalVoicePlayer.current
    val voiceState = session?.session?.connectionState?.collectAsState()?.value
    // True only when a session exists and its ended flag is true.
    val isSessionEnded = session?.session?.isEnded?.collectAsState()?.value == true
    // Reruns ClearStateWhenEnabled with the ended flag and the voice-mode state each time the flag
    // changes.
    LaunchedEffect(isSessionEnded, block = ClearStateWhenEnabled(isSessionEnded, voiceModeState, null) as suspend CoroutineScope.() -> Unit)
    val selectedModel = session?.session?.selectedModel?.collectAsState()?.value
    val sessionModel = session?.session
    // A local draft per session model and conversation id. When the session carries its own draft,
    // that draft replaces the local one.
    var draft = remember(sessionModel, voiceConversationID) { ComposerDraft() }
    if (session != null) {
        val sessionDraft = session.session.draft
        if (sessionDraft != null) {
            draft = sessionDraft
        }
    }
    val onDraftReset = remember(displayConversation) { ConversationLambdas(displayConversation, 25) }
    // Returns the active draft and its controller as a pair. The reset callback is built over the
    // displayed conversation.
    val (activeDraft, draftController) = rememberComposerDraft(draft, onDraftReset)
    val binding = VoiceSessionBinding(
        sessionStore,
        sessionKey,
        session,
        player,
        voiceState,
        selectedModel,
        activeDraft,
        draftController,
    )

    // Per-conversation submitting flag, shared by the controller, the detail effects and the
    // composer visibility below.
    val submittingState = remember(voiceConversationID) { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Rebuilt only when the loader or the store changes. The sessionKey, selectedModel and context
    // captured in the composition that first creates it stay as they were until then.
    val resumeHandler = remember(loader, sessionStore) {
        VoiceResumeHandler(
            loader, null,
            VoiceHistoryDetailVoice(
                sessionStore, sessionKey, null, VoiceCatalogService(context, UpdateStateSink(0, null)), null, selectedModel,
                VoiceDraft(), RealtimeVoiceAttachmentActions({}, {}),
            ),
            voiceConversationID, mutableStateOf(false), mutableStateOf(false), coroutineScope,
        )
    }
    // Constructed on every recomposition, so it always carries the current binding, displayed
    // conversation and shared state holders.
    val controller = VoiceHistoryController(
        loader,
        displayConversation,
        binding,
        voiceConversationID,
        voiceModeState,
        submittingState,
        coroutineScope,
        resumeHandler,
    )
    // Reassigned on every recomposition. Once the permission request succeeds, its callback starts
    // voice on this controller.
    controller.microphone = rememberMicPermissionRequest { controller.startVoice() }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Per-conversation flag passed to AutoStartVoice alongside voiceModeState.
    val autoStartedState = remember(voiceConversationID) { mutableStateOf(false) }
    // rememberStableCallback exposes one stable callback over the remembered CapturedLambdas,
    // which is rebuilt only when the lifecycle owner or the controller changes.
    val startVoice = rememberStableCallback(
        remember(lifecycleOwner, controller) { CapturedLambdas(lifecycleOwner, 23, controller) },
    )
    // Restarts when startInVoiceMode or the lifecycle owner changes. It receives the stable
    // startVoice, the voice-mode state and the auto-started flag.
    LaunchedEffect(
        startInVoiceMode,
        lifecycleOwner,
        AutoStartVoice(startInVoiceMode, lifecycleOwner, startVoice, voiceModeState, autoStartedState),
    )
    val onVoice = rememberStableCallback(
        remember(controller, startVoice) { CapturedLambdas(controller, 22, startVoice) },
    )

    val isVoiceModeOn = voiceModeState.value
    val isSubmitting = submittingState.value
    val hasSession = session != null
    val canResume: Boolean? = displayConversation?.canResume()
    val sessionResumable = session != null && session.session.canResume()
    // The composer is visible with a live session, or once the initial load has finished without
    // an error and without loading. Without a session, input is hidden while submitting or while a
    // resume is being prepared.
    val composerVisible =
        hasSession || (detailState.hasLoadedInitial && detailState.error == null && !detailState.isInitialLoading)
    val inputHidden = !hasSession && (isSubmitting || detailState.isPreparingResume)
    val canSend = composerVisible && !inputHidden
    // Example: no displayed conversation, no session, a binding present and no submit in progress.
    // canResume is null, so the fallback gives true, and voice is available.
    val voiceAvailable = !inputHidden &&
        (sessionResumable || (canResume ?: (!hasSession && detailState.binding != null)))
    var visibility = ComposerVisibility(composerVisible, true, canSend, voiceAvailable)
    // Voice mode forces the composer to be visible. Sending stays allowed unless a submit is in
    // progress, and voice availability is kept from above.
    if (isVoiceModeOn) {
        visibility = ComposerVisibility(true, true, !isSubmitting, voiceAvailable)
    }
    // Busy while the connection is either starting or active.
    val voiceBusy = voiceState != null && voiceState.isActive || voiceState != null && voiceState.isStarting
    // The method reference is remembered per controller and passed to rememberVoiceInput as the
    // text sink.
    val sendVoiceText = remember(controller) { controller::sendVoiceText }
    val voiceInput = rememberVoiceInput(
        displayConversation,
        activeDraft,
        voiceBusy,
        visibility.voiceAvailable,
        sendVoiceText,
    )
    // Receives detailStateRef.value, the loader's own state, not the adjusted copy, so its error
    // effects follow the loader.
    renderDetailContent(
        loader,
        displayConversation,
        session,
        detailStateRef.value,
        voiceConversationID,
        voiceModeState,
        submittingState,
        onBack,
    )
    // The header is the header slot (VoiceHeaderLambda, over renderVoiceComposer's Java call form);
    // a host's header extras, which that form has no place for, keep the built header.
    @Suppress("UNCHECKED_CAST")
    val header: @Composable () -> Unit = if (headerConfig == null) {
        // Given the adjusted detailState and the scope turned into a VoiceHeaderScope with the
        // same icon and label, or null when there is no scope.
        VoiceHeaderLambda(
            title,
            VoiceHistoryDetailOwners(null, null, detailState, scope?.let { app.voice4.VoiceHeaderScope(it.icon, it.label) }),
            resumeHandler.presentation,
            resumeHandler,
            voiceConversationID,
            onBack,
            onMenuAction,
            null,
            showVoiceSettings,
            isArchived,
            voiceModeState,
            // collectAsState's state is the mutable state its producer writes.
            detailStateRef as MutableState<VoiceHistoryDetailState>,
        ) as @Composable () -> Unit
    } else {
        {
            // Used when the host provides headerConfig. It receives the model, binding and
            // controller built above.
            VoiceHistoryHeader(
                title,
                model,
                binding,
                controller,
                voiceConversationID,
                onBack,
                onMenuAction,
                headerConfig,
                showVoiceSettings,
                isArchived,
                voiceModeState,
                detailStateRef,
            )
        }
    }
    // The chosen header slot is passed in and drawn at the top of the body's column.
    renderSessionBody(
        header,
        model,
        binding,
        controller,
        visibility,
        voiceInput,
        onVoice,
        startInVoiceMode,
        dispatchDetailLoaderStore,
        onOpenArtifact,
    )
}

/** Java's restart lambda (VoiceSheetLambda) calls it under its plain name. */
@JvmName("renderTranscript")
@Composable
fun renderTranscript(
    state: VoiceHistoryDetailState,
    onLoadMore: () -> Unit,
    onOpenDispatch: (String) -> Unit,
    conversationId: String,
    onOpenArtifact: (String, String) -> Unit,
    dispatchDetailLoaderStore: DispatchDetailStore,
    onRetry: () -> Unit,
    topPadding: Dp = 0.dp,
    bottomPadding: Dp = VOICE_HISTORY_BOTTOM_HEIGHT.dp,
) {
    // Controls the first-load scroll and the paging effect below.
    val isLoaded = state.hasLoadedInitial
    // Keeps only Message2 rows. Any other row type in state.rows is not shown here.
    val messages = state.rows.filterIsInstance<Message2>()
    val listState = rememberLazyListState()
    // The list is laid out in reverse, so the newest message comes first.
    val displayMessages = remember(messages) { messages.reversed() }
    // Starts true for each list state. TranscriptScrollConnection and FollowLatestTracker both
    // update it, and ScrollToLatest reads it.
    val followLatestState = remember(listState) { mutableStateOf(true) }
    val scrollConnection = remember(listState) { TranscriptScrollConnection(followLatestState) }
    LaunchedEffect(listState, FollowLatestTracker(listState, followLatestState))
    // The first item of the reversed list is the last row of state.rows. With reverseLayout it
    // sits at the bottom of the screen.
    val latestMessageId = displayMessages.firstOrNull()?.id
    // Reruns when the initial load finishes or a different newest message arrives, so a new
    // message can bring the list back to the bottom.
    LaunchedEffect(
        isLoaded,
        latestMessageId,
        ScrollToLatest(state, displayMessages, listState, followLatestState),
    )
    // Restarts whenever any paging input changes, such as a new cursor or the error appearing or
    // clearing.
    LaunchedEffect(
        listState,
        state.nextAfterSequenceNumber,
        state.hasMore,
        state.isInitialLoading,
        isLoaded,
        state.error != null,
        // The flowActionJob asks for older rows (app.voice4.EventRelay kind 3).
        block = { flowActionJob(listState, state, onLoadMore as kotlin.jvm.functions.Function0<Unit>) },
    )
    // The list content is rebuilt only when one of these inputs changes. state is a key, so every
    // new state instance rebuilds it.
    val items = remember(
        displayMessages,
        dispatchDetailLoaderStore,
        state,
        onRetry,
        onOpenDispatch,
        conversationId,
        onOpenArtifact,
        onLoadMore,
    ) {
        TranscriptItems(
            displayMessages,
            state,
            dispatchDetailLoaderStore,
            onRetry,
            onOpenDispatch,
            conversationId,
            onOpenArtifact,
            onLoadMore,
        )
    }
    // Padding is 16dp on each side, 18dp plus topPadding at the top, and bottomPadding at the
    // bottom (76dp by default). Reverse layout places item 0 at the bottom edge.
    LazyColumn(
        modifier = Modifier.fillMaxSize()
            .nestedScroll(scrollConnection)
            .testTag("voiceHistory.transcript"),
        state = listState,
        contentPadding = PaddingValues(16.dp, 18.dp + topPadding, 16.dp, bottomPadding),
        reverseLayout = true,
        verticalArrangement = Arrangement.spacedBy(14.dp),
        content = items,
    )
}

/**
 * Sets up two page-view trackers bound to the lifecycle owner. The first follows the passed
 * conversation, its id and the archive flag. The second follows voice mode and the active and
 * displayed conversations. Each is disposed and recreated when any of its keys changes.
 */
@Composable
fun bindDispatchLoader(
    conversation: Conversation?,
    displayConversation: Conversation?,
    activeConversation: Conversation?,
    conversationId: String,
    isArchived: Boolean,
    isVoiceMode: Boolean,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(
        lifecycleOwner,
        conversationId,
        conversation,
        PageViewTracker(lifecycleOwner, conversation, conversationId, isArchived),
    )
    DisposableEffect(
        lifecycleOwner,
        displayConversation,
        activeConversation,
        isVoiceMode,
        effect = PageViewTracker(lifecycleOwner, isVoiceMode, activeConversation, displayConversation),
    )
}

/**
 * Sends "task_detail_page_viewed" only on the transition into RESUMED, and only with a
 * conversation and a non-blank task id. Example: STARTED to RESUMED, with wasResumed false and
 * isResumed true, sends one event. A later call while still resumed sends nothing. The status name
 * is included only when the conversation's task id matches taskId and that task has a status.
 */
fun trackTaskDetailViewed(
    owner: LifecycleOwner,
    wasResumed: Ref.BooleanRef,
    conversation: Conversation?,
    taskId: String,
    isArchived: Boolean,
) {
    val isResumed = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    if (isResumed && !wasResumed.element && conversation != null && !taskId.isBlank()) {
        val taskIdEntry = "task_id" to taskId
        // "archived" for archived tasks, otherwise an empty string.
        val taskStatus = if (isArchived) "archived" else ""
        val params = mapOf(taskIdEntry, "task_status" to taskStatus)
        var task = conversation.task()
        var statusName: String? = null
        if (task != null) {
            if (task.id != taskId) {
                task = null
            }
            if (task != null) {
                val status = task.status
                if (status != null) {
                    statusName = status.name
                }
            }
        }
        trackEvent(conversation.analytics, "task_detail_page_viewed", statusName, params)
    }
    // Updated on every call, so leaving RESUMED and returning fires the event again.
    wasResumed.element = isResumed
}

/**
 * A fixed 40dp row. It shows a spinner while loading, otherwise a clickable icon and label.
 * hasError swaps in the refresh icon and the same text as the empty-state retry button.
 */
@Composable
fun renderLoadMoreButton(isLoading: Boolean, hasError: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.fillMaxWidth()
            .height(40.dp)
            .testTag("voiceHistory.loadMoreButton"),
        contentAlignment = Alignment.Center,
    ) {
        if (isLoading) {
            LoadingIndicator(16.sp, AppTheme.colors.textSecondary, IconName.Loader4Line)
        } else {
            Row(
                Modifier.clip(RoundedCornerShape(8.dp))
                    .pressFadeClickable(0.5f, onClick)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppIcon(
                    if (hasError) IconName.RefreshLine else IconName.MoreFill,
                    14.sp,
                    AppTheme.colors.textSecondary,
                )
                val label = if (hasError) {
                    stringResource(2131886663)
                } else {
                    stringResource(2131886660)
                }
                Text(
                    text = label,
                    color = AppTheme.colors.textSecondary,
                    fontSize = 13.sp,
                )
            }
        }
    }
}

/**
 * The row's test tag is "voiceHistory.message." followed by the message id. Only the USER role is
 * drawn as the user's bubble.
 */
@Composable
fun renderMessageBubble(
    message: Message2,
    conversationId: String,
    onOpenArtifact: (String, String) -> Unit,
) {
    val role = message.role
    val isUser = role == MessageRole.USER
    MessageRow(role, "voiceHistory.message." + message.id) {
        MessageBubbleContent(message, isUser, conversationId, onOpenArtifact)
    }
}

/**
 * Draws the model picker sheet. Models and the selected model come from the live session when
 * there is one, otherwise from the loader state. Only dismiss and model selection are wired to
 * state; the other slots receive remembered EmptyActions and SimpleLambdas instances.
 */
@Composable
fun renderModelSelector(
    state: VoiceHistoryDetailState,
    binding: VoiceSessionBinding,
    loader: VoiceHistorySession,
    expandedState: MutableState<Boolean>,
) {
    val session = binding.session
    val sessionSelectedModel = binding.selectedModel
    val isExpanded = expandedState.value
    val onDismiss = remember(expandedState) { StateLambdas(expandedState, 25) }
    val firstAction = remember { EmptyActions(17) }
    val secondAction = remember { EmptyActions(17) }
    val thirdAction = remember { EmptyActions(17) }
    val fourthAction = remember { EmptyActions(17) }
    val fifthAction = remember { EmptyActions(17) }
    val actions = ModelPickerActions(onDismiss, firstAction, secondAction, thirdAction, fourthAction, fifthAction)
    // With a session, the list comes from the session even when the loader state holds a different
    // list.
    val models = if (session != null) session.session.availableModels() else state.availableModels
    val selectedModel = sessionSelectedModel ?: state.selectedModel
    // Rebuilt when the session or the loader changes, so a selection goes to the current session.
    val onSelectModel = remember(session, loader) { ModelSelection(session, 0, loader) }
    val pickerState = ModelPickerState(models, selectedModel, true, onSelectModel, null)
    val onFirstSelect = remember { SimpleLambdas(17) }
    val onSecondSelect = remember { SimpleLambdas(18) }
    val onThirdSelect = remember { SimpleLambdas(19) }
    val formatter = FormatterLambdas(26)
    ModelPickerHost(
        isExpanded,
        PickerMode.Model,
        actions,
        null,
        pickerState,
        true,
        ModelPickerConfig(
            emptyList(),
            "",
            onFirstSelect,
            emptyList(),
            null,
            false,
            false,
            onSecondSelect,
            onThirdSelect,
            false,
            false,
            false,
            formatter,
        ),
        false,
    )
}

/**
 * Starts three effects that move conversation changes into the session and the loader. It also
 * composes ConversationPrefetch only outside voice mode, when a conversation is displayed and none
 * comes from an active session. Once that condition fails, the prefetch leaves composition.
 */
@Composable
fun bindConversationEffects(
    loader: VoiceHistorySession,
    conversation: Conversation?,
    activeConversation: Conversation?,
    displayConversation: Conversation?,
    effectiveConversation: Conversation?,
    conversationId: String,
    isVoiceMode: Boolean,
) {
    // Restarts when either the effective or the active conversation changes.
    LaunchedEffect(
        effectiveConversation,
        activeConversation,
        ActiveConversationSync(activeConversation, conversationId, effectiveConversation),
    )
    // Restarts when the active session's conversation or the passed conversation changes.
    LaunchedEffect(activeConversation, conversation, ConversationHandoff(activeConversation, conversation))
    LaunchedEffect(
        loader,
        displayConversation,
        isVoiceMode,
        VoiceModeLoaderSync(isVoiceMode, displayConversation, loader, activeConversation),
    )
    if (!isVoiceMode && displayConversation != null && activeConversation == null) {
        ConversationPrefetch(displayConversation)
    }
}

@Composable
fun renderComposerBar(
    state: VoiceHistoryDetailState,
    binding: VoiceSessionBinding,
    controller: VoiceHistoryController,
    visibility: ComposerVisibility,
    voiceInput: VoiceInputState,
    onVoice: () -> Unit,
    startInVoiceMode: Boolean,
    modelPickerState: MutableState<Boolean>,
) {
    val session = binding.session
    val draft = binding.draft
    val voiceState = binding.voiceState
    val loader = controller.loader
    val density = LocalDensity.current
    val conversationId = controller.conversationId
    val sessionModel = session?.session
    // Reset to closed whenever the session model changes.
    val modelMenuOpenState = remember(sessionModel) { mutableStateOf(false) }
    // Reset to 72dp per conversation until the first size report.
    val composerHeightState = remember(conversationId) { mutableStateOf(VOICE_HISTORY_TOP_HEIGHT.dp) }
    val syncTarget = session?.session
    val syncComposer = remember(syncTarget, loader) { CapturedLambdas(syncTarget, 24, loader) }
    // SideEffect runs after every successful composition, so the sync lambda for the current
    // session and loader runs on each recomposition.
    SideEffect(syncComposer)
    // Receives the measured size in pixels, together with the density and composerHeightState.
    val onComposerSized = remember(density, composerHeightState) { DensityLambdas(density, composerHeightState, 1) }
    Box(Modifier.fillMaxWidth().onSizeChanged(onComposerSized)) {
        val isModelMenuOpen = modelMenuOpenState.value
        val isModelPickerOpen = modelPickerState.value
        val activeModel = session?.session
        val models = activeModel?.availableModels() ?: state.availableModels
        var selectedModel = binding.selectedModel
        if (selectedModel == null) {
            selectedModel = state.selectedModel
        }
        val draftText = draft.text()
        val draftEmpty = draft.isEmpty()
        val composerVisible = visibility.composerVisible
        val canSend = visibility.canSend
        val interactive = visibility.interactive
        val voiceAvailable = visibility.voiceAvailable
        // A live voice state decides whether input is enabled. Without one, the loader's
        // voiceEnabled flag decides.
        val inputEnabled = if (voiceState != null) voiceState.inputEnabled else state.voiceEnabled
        val inputState = InputState(
            draftText,
            draftEmpty,
            composerVisible,
            canSend,
            false,
            interactive,
            false,
            voiceAvailable,
            false,
            inputEnabled,
            null,
            false,
            null,
            false,
            null,
            null,
            null,
        )
        val attachmentBar = AttachmentBarState(null, false)
        // The draft image is shown only with a session. listOfNotNull gives zero or one entries.
        val images = if (activeModel != null) listOfNotNull(draft.image()) else emptyList()
        val modelMenu = ModelMenuState(false, images, null, false, false, null, null, false, false)
        val isVoiceActive = voiceState != null && voiceState.isActive
        // The model button shows a model only with a session. It reports a missing model when
        // there is a session but no selected model.
        val barModel = if (activeModel != null) selectedModel else null
        val modelMissing = activeModel != null && selectedModel == null
        // Example: a session with models whose voice is not ready cannot open the picker. Without
        // a session, any non-empty model list can.
        val canPickModel = !models.isEmpty() && (activeModel == null || isVoiceReady(voiceState))
        val modelBar = ModelBarState(
            canPickModel,
            barModel,
            modelMissing,
            isModelPickerOpen,
            isModelMenuOpen,
            isVoiceActive,
            false,
            false,
            null,
            false,
        )
        val player = binding.player
        val isVoiceModeOn = controller.voiceModeState.value
        // Needs a player, and either voice mode on or a finished initial load with no error.
        val canStartVoice = player != null &&
            (isVoiceModeOn || state.hasLoadedInitial && state.error == null && !state.isInitialLoading)
        val voiceConnected = voiceState != null && voiceState.isActive
        val voiceMuted = voiceState != null && voiceState.isMuted
        // The voice button follows the recorder state, whether or not the draft is empty.
        val buttonState = voiceInput.state
        val level = voiceInput.level
        val waveform = voiceInput.waveform
        val voiceReady = isVoiceReady(voiceState)
        val voiceBar = VoiceBarState(
            buttonState,
            level,
            waveform,
            null,
            canStartVoice,
            voiceConnected,
            voiceMuted,
            voiceReady,
        )
        val composerState = ComposerState(inputState, attachmentBar, modelMenu, modelBar, voiceBar)

        val focusManager = LocalFocusManager.current
        val toaster = LocalToaster.current
        val errorMessage = stringResource(2131888202)
        val onLevelChange = voiceInput.onLevelChange
        val interruptReply = remember(controller) { controller::interruptVoiceReply }
        val actionModel = session?.session
        val store = binding.store
        val onStartRecording = voiceInput.onStart
        val onStopRecording = voiceInput.onStop
        val onCancelRecording = voiceInput.onCancel
        val onRetryRecording = voiceInput.onRetry
        // onStopRecording fills two slots. The last three actions capture voiceInput with onVoice,
        // the session model with the draft and store, and the session model with the voice state.
        val voiceActions = VoiceActions(
            VoiceInputLambdas(voiceInput, 1),
            onStartRecording,
            onStopRecording,
            onCancelRecording,
            onRetryRecording,
            onStopRecording,
            null,
            null,
            CapturedLambdas(voiceInput, 25, onVoice),
            SessionActionLambdas(actionModel, startInVoiceMode, draft, store, 11),
            CapturedLambdas(actionModel, 26, voiceState),
        )
        // Rebuilt when visibility, the draft or the menu flag changes.
        val onAttach = remember(visibility, draft, modelMenuOpenState) {
            ComposerLambdas(visibility, draft, modelMenuOpenState, 1)
        }
        // The three draft actions are remembered per draft and differ only in their trailing
        // argument.
        val onRemoveImage = remember(draft) { DraftSelectionAction(draft, 0) }
        val onSelectImage = remember(draft) { DraftSelectionAction(draft, 1) }
        val attachmentActions = AttachmentActions(onAttach, onRemoveImage, onSelectImage, null, null)
        val onTextChange = remember(draft) { DraftSelectionAction(draft, 2) }
        // The send action captures the binding, the controller, the focus manager, the toaster and
        // the error text, and is rebuilt when any of them changes.
        val onSend = remember(binding, controller, toaster, errorMessage, focusManager) {
            DetailLambdas(binding, controller, focusManager, toaster, errorMessage, 23)
        }
        // Both toggles act on the modelPickerState that renderModelSelector reads.
        val onOpenModelPicker = remember(modelPickerState) { ModelPickerToggle(modelPickerState, 0) }
        val onCloseModelPicker = remember(modelPickerState) { ModelPickerToggle(modelPickerState, 1) }
        // Only text change, send, the picker toggles, reply interruption, level change, voice
        // actions and attachment actions are set. Every other slot is null.
        val callbacks = ComposerCallbacks(
            onTextChange,
            onSend,
            onOpenModelPicker,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            interruptReply,
            onCloseModelPicker,
            null,
            onLevelChange,
            voiceActions,
            attachmentActions,
            null,
        )
        val topInset = 28.dp
        // A larger inset (ComposerVoiceInset) during an active call, otherwise 20dp.
        val bottomInset = if (voiceState != null && voiceState.isActive) ComposerVoiceInset else 20.dp
        val minHeight = ComposerMinHeight
        ChatComposer(
            composerState,
            callbacks,
            ComposerStyle(
                topInset,
                0.dp,
                0.dp,
                0.dp,
                bottomInset,
                0.dp,
                0.dp,
                false,
                null,
                minHeight,
                null,
                app.chat.ChatButtons.ChipContentPadding,
                0.dp,
                0.dp,
                false,
                false,
            ),
            ComposerTestTags(
                "voiceHistory.resumeBar",
                "voiceHistory.composer",
                "voiceHistory.modelButton",
                "voiceHistory.resumeButton",
                "voiceHistory.muteButton",
                "voiceHistory.endButton",
            ),
        ) {
            // The overlay inside the composer gets the binding, the visibility and the model-menu
            // flag.
            ComposerOverlayContent(binding, visibility, modelMenuOpenState)
        }
    }
}

/**
 * Draws VoiceHeaderBar from the binding and the controller. Editing is allowed only outside voice
 * mode. hasBinding reflects state.binding. Retry refreshes the loader on the controller's scope.
 */
@Composable
fun renderVoiceComposer(
    title: String,
    scope: ScopeLabel?,
    state: VoiceHistoryDetailState,
    binding: VoiceSessionBinding,
    controller: VoiceHistoryController,
    voiceConversationID: String,
    onBack: () -> Unit,
    onMenuAction: ((String) -> Unit)?,
    headerConfig: HeaderConfig?,
    showVoiceSettings: Boolean,
    isArchived: Boolean,
    isVoiceMode: Boolean,
) {
    val session = binding.session
    val voiceState = binding.voiceState
    val coroutineScope = controller.coroutineScope
    val loader = controller.loader
    val hasBinding = state.binding != null
    val canEdit = !isVoiceMode
    // Ending the call is only offered while a voice session is connected.
    val connectedSession = if (session == null || voiceState == null || !voiceState.isActive) null else session
    val onEndVoice = if (connectedSession == null) {
        null
    } else {
        // remember sits inside the branch, so the lambda exists only while connected. It is
        // dropped on disconnect and built again on reconnect.
        remember(connectedSession) { SessionLambdas(connectedSession, 7) }
    }
    val onRetry = remember(coroutineScope, loader) { LoaderRefresh(coroutineScope, loader, 0) }
    VoiceHeaderBar(
        title,
        scope,
        voiceConversationID,
        onBack,
        headerConfig,
        onMenuAction,
        showVoiceSettings,
        isArchived,
        canEdit,
        hasBinding,
        onRetry,
        onEndVoice,
    )
}

/**
 * Shows the body under an always-present voice session overlay at zIndex 20. The body is chosen by
 * priority: a live session shows nothing, voice mode shows nothing, an effective conversation
 * shows ConversationTranscript, and otherwise the loader rows decide between spinner, blank, empty
 * or error, and transcript.
 */
@Composable
fun renderDetailBody(
    model: VoiceHistoryDetailModel,
    binding: VoiceSessionBinding,
    controller: VoiceHistoryController,
    dispatchDetailLoaderStore: DispatchDetailStore,
    onOpenDispatch: (DispatchDetail) -> Unit,
    onOpenArtifact: (String, String) -> Unit,
    modifier: Modifier,
) {
    val effectiveConversation = model.effectiveConversation
    val displayConversation = model.displayConversation
    val state = model.state
    val session = binding.session
    val draft = binding.draft
    val store = binding.store
    val isVoiceModeOn = controller.voiceModeState.value
    val loader = controller.loader
    val coroutineScope = controller.coroutineScope
    val conversationId = controller.conversationId
    Box(modifier) {
        // Rebuilt when the session or the store changes. It is passed as the overlay's close
        // action.
        val onCloseSession = remember(session, store) { SessionStoreLambdas(session, store, 2) }
        VoiceSessionOverlay(
            session,
            onCloseSession,
            Modifier.matchParentSize().zIndex(20f),
            0,
            bottomPadding = VOICE_HISTORY_BOTTOM_HEIGHT.dp,
        ) {
            VoiceSessionOverlayContent(effectiveConversation, session, draft, onOpenArtifact)
        }
        if (session != null) {
            // The live voice session overlay shows the transcript.
        } else if (isVoiceModeOn) {
            // Nothing is shown while voice mode is starting.
        } else if (effectiveConversation != null) {
            // The pending draft image, if any, is passed as a list of zero or one entries.
            ConversationTranscript(
                effectiveConversation,
                listOfNotNull(draft.pendingImage.value),
                onOpenArtifact = onOpenArtifact,
            )
        } else {
            val isLoading = state.isInitialLoading
            val loadError = state.error
            val messages = state.rows.filterIsInstance<Message2>()
            // The spinner shows only when no messages exist yet. If loading continues with cached
            // messages, the transcript is shown instead. Example: loading with two messages goes
            // to the last branch.
            if (isLoading && messages.isEmpty()) {
                renderLoader()
            } else if (messages.isEmpty() && !state.hasLoadedInitial && loadError == null) {
                // Not loaded yet and no error: leave the body empty.
            } else if (messages.isEmpty()) {
                val hasError = loadError != null
                // Retry and load-more are both ConversationReload over the same three inputs,
                // differing only in the trailing argument.
                val onRetry = remember(displayConversation, coroutineScope, loader) {
                    ConversationReload(displayConversation, coroutineScope, loader, 0)
                }
                renderEmptyState(hasError, onRetry)
            } else {
                val onLoadMore = remember(displayConversation, coroutineScope, loader) {
                    ConversationReload(displayConversation, coroutineScope, loader, 1)
                }
                // Adapts onOpenDispatch, which takes a DispatchDetail, to the string callback
                // renderTranscript expects, with the conversation id captured.
                val openDispatch = remember(conversationId, onOpenDispatch) {
                    SimpleLambdas(conversationId, onOpenDispatch)
                }
                // Inline retry for the transcript's failed rows. It refreshes the loader on the
                // controller's scope.
                val onRetryLoad = remember(coroutineScope, loader) { LoaderRefresh(coroutineScope, loader, 1) }
                renderTranscript(
                    state,
                    onLoadMore,
                    openDispatch,
                    conversationId,
                    onOpenArtifact,
                    dispatchDetailLoaderStore,
                    onRetryLoad,
                )
            }
        }
    }
}

// ---- The detail screen and its header in the Java call form that the
// frames re-run (VoiceComposeLambda restarts renderDetailScreen; VoiceHeaderLambda, the header slot, draws
// renderVoiceComposer, which VoiceLambda kind 2 restarts). Their parameters are those frames', in the built composables' order: the conversation's
// view model, `VoiceConstants` and the key gate stand where the built screen takes a conversation, the dispatch store and
// the header's extras. ----

/**
 * The voice history detail ([renderVoiceHistoryScreen]) restarted through [VoiceComposeLambda]. The dispatch store is
 * the loader's messages of a dispatched turn, as the route built it; no conversation object and no header extras are
 * handed on (the route passes none).
 */
fun renderDetailScreen(
    title: String,
    loader: VoiceHistorySession,
    viewModel: app.chat.ConversationViewModel?,
    voiceConversationID: String,
    constants: app.voice4.VoiceConstants?,
    onBack: () -> Unit,
    onMenuAction: ((String) -> Unit)?,
    modifier: Modifier,
    showVoiceSettings: Boolean,
    isArchived: Boolean,
    startInVoiceMode: Boolean,
    keyGate: app.voice3.ActiveKeyGate?,
    onOpenArtifact: (String, String) -> Unit,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    changed1: Int,
) = app.navigation.restartGroup(
    composer, 0x56a1d7e2, changed,
    VoiceComposeLambda(title, loader, viewModel, voiceConversationID, constants, onBack, onMenuAction, modifier,
        showVoiceSettings, isArchived, startInVoiceMode, keyGate, onOpenArtifact, changed, changed1),
) {
    // Remembered per loader. It reads loader.state.value each time it is called, so it always sees
    // the latest rows. Example: rows with turn ids a, b, a and dispatchId a give two messages.
    val dispatchStore = remember(loader) {
        DispatchDetailStore { detail ->
            loader.state.value.rows.filterIsInstance<Message2>().filter { it.clientTurnID == detail.dispatchId }
        }
    }
    // headerConfig is null, so renderVoiceHistoryScreen takes the VoiceHeaderLambda header branch.
    renderVoiceHistoryScreen(
        title, loader, null, voiceConversationID, dispatchStore, onBack, onMenuAction, modifier,
        showVoiceSettings, isArchived, startInVoiceMode, null, onOpenArtifact,
    )
}

/**
 * The header bar ([VoiceHeaderBar], through the header restart, renderHeaderOptions) over the first
 * commit's header values: the live session of the conversation's key
 * (ending it is offered while it is connected), the loader's refresh as retry, editing only outside voice mode.
 */
fun renderVoiceComposer(
    title: String,
    scope: app.voice4.VoiceHeaderScope?,
    state: VoiceHistoryDetailState,
    voice: VoiceHistoryDetailVoice,
    resumeHandler: VoiceResumeHandler,
    voiceConversationID: String,
    onBack: () -> Unit,
    onMenuAction: ((String) -> Unit)?,
    keyGate: app.voice3.ActiveKeyGate?,
    showVoiceSettings: Boolean,
    isArchived: Boolean,
    isVoiceMode: Boolean,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restartGroup(
    composer, 0x56a1d7e4, changed,
    VoiceLambda(title, scope, state, voice, resumeHandler, voiceConversationID, onBack, onMenuAction, keyGate,
        showVoiceSettings, isArchived, isVoiceMode, changed),
) {
    // Looks up the session through the voice object's host key and store, not through a binding.
    val session = collectActiveVoiceSession(voice.hostKey, voice.store)?.handle
    val voiceState = session?.session?.connectionState?.collectAsState()?.value
    val connectedSession = if (session == null || voiceState == null || !voiceState.isActive) null else session
    val onEndVoice = if (connectedSession == null) null else remember(connectedSession) { SessionLambdas(connectedSession, 7) }
    // Retry uses the resume handler's UI scope and loader, and is rebuilt only when the handler
    // changes.
    val onRetry = remember(resumeHandler) { LoaderRefresh(resumeHandler.uiScope, resumeHandler.loader, 0) }
    renderHeaderOptions(
        title, scope, voiceConversationID, onBack, keyGate, onMenuAction, showVoiceSettings, isArchived, !isVoiceMode,
        state.binding != null, onRetry, onEndVoice, isVoiceMode, androidx.compose.runtime.currentComposer, 0, 0, 0,
    )
}

/**
 * [renderDetailContent] in the call form the restart lambda
 * [VoiceContentLambda] replays: the header slot above the detail content, which shows while the composer gate's
 * container is enabled. Built by nothing yet.
 */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
fun renderDetailContent(
    header: androidx.compose.runtime.internal.ComposableLambda,
    owners: VoiceHistoryDetailOwners,
    voice: VoiceHistoryDetailVoice,
    resumeHandler: VoiceResumeHandler,
    gate: VoiceHistoryComposerGate,
    input: app.voice4.VoiceSessionInput,
    onAction: () -> Unit,
    enabled: Boolean,
    constants: app.voice4.VoiceConstants?,
    content: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    defaults: Int,
) = app.navigation.restartGroup(
    composer, 0x56a1d7e3, changed,
    VoiceContentLambda(header as androidx.compose.runtime.internal.ComposableLambdaImpl, owners, voice, resumeHandler, gate, input, onAction, enabled, constants, content, changed, defaults),
) {
    // The header is always drawn. The content follows only while the gate's container is enabled
    // and content is non-null.
    Column(Modifier.fillMaxWidth()) {
        (header as @Composable () -> Unit)()
        @Suppress("UNCHECKED_CAST")
        if (gate.isContainerEnabled && content != null) (content as @Composable () -> Unit)()
    }
}
