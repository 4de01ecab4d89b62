package app.voice6

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavBackStackEntry
import app.navigation.NavigationEntry
import app.voice.DispatchDetailStore
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.VoiceConversationKey
import app.chat.ConversationImageDraft
import app.chat.PickerSource
import android.net.Uri
import java.util.Locale
import java.util.UUID
import app.components.Conversation
import app.components.ConversationLoaded
import app.conversations.SessionHandle
import app.model.AvailableModel
import app.model.MessageRole
import app.ui.AppTheme
import app.voice.ConversationTranscript
import app.voice.DraftController
import app.voice.ScopeLabel
import app.voice.Toaster
import app.voice.VoiceComposerDraft
import app.voice.VoiceConnectionState
import app.voice.VoiceSessionModel
import app.voice4.VoiceAudioEngine
import app.voice4.VoiceSessionStore
import app.chat.ChannelKind
import app.chat.ConversationViewModel
import app.chat.DeviceScreens
import app.voice4.VoiceHistoryScreens
import app.voice4.VoicePendingCaption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The host's extras for the voice conversation header: its menu, the title's action, voice settings. */
data class HeaderConfig(
    val menuState: VoiceHistoryMenuState?,
    val onTitleClick: (() -> Unit)?,
    val onVoiceSettings: (() -> Unit)?,
)

/** What the voice history screen binds to its live session: the store, key, session, player, state and draft. */
data class VoiceSessionBinding(
    val store: VoiceSessionStore,
    val sessionKey: VoiceConversationKey,
    val session: SessionHandle<VoiceSessionModel>?,
    val player: VoiceAudioEngine?,
    val voiceState: VoiceConnectionState?,
    val selectedModel: AvailableModel?,
    val draft: VoiceComposerDraft,
    val draftController: DraftController,
)

/** The screen's detail: the conversation shown, the one in effect, the detail state and the scope line. */
data class VoiceHistoryDetailModel(
    val displayConversation: Conversation?,
    val effectiveConversation: Conversation?,
    val state: VoiceHistoryDetailState,
    val scope: ScopeLabel?,
)

/**
 * The voice history screen's actions over its loader and live session: voice starts through the
 * [resumeHandler], which prepares the conversation's resume and starts the session on it, dictated
 * text goes to the draft, typed text resumes the conversation, which then takes the draft.
 */
class VoiceHistoryController(
    val loader: VoiceHistorySession,
    val conversation: Conversation?,
    val binding: VoiceSessionBinding,
    val conversationId: String,
    val voiceModeState: MutableState<Boolean>,
    val submittingState: MutableState<Boolean>,
    val coroutineScope: CoroutineScope,
    val resumeHandler: VoiceResumeHandler,
) {
    /** A live session takes voice input again; without one the conversation is resumed in a new session. */
    /** The microphone permission asked before a new call starts (the page sets it); a call without it is refused. */
    var microphone: MicPermissionRequest? = null

    fun startVoice() {
        val live = binding.session
        if (live != null) {
            live.session.handle.session.enableVoiceInput()
            return
        }
        val microphone = microphone
        if (microphone != null && !microphone.granted()) {
            // Voice mode waits for the system's answer; a grant starts the call again through here.
            voiceModeState.value = false
            microphone.request()
            return
        }
        voiceModeState.value = true
        coroutineScope.launch { resumeHandler.resumeVoiceText() }
    }

    /** Dictated text lands in the draft, after what is typed there. */
    fun sendVoiceText(text: String) {
        val current = binding.draft.text()
        binding.draftController.setText(if (current.isBlank()) text else "$current $text")
    }

    /** Stops the reply being given: the live call's, else the loader's running submit. */
    fun interruptVoiceReply() {
        val live = binding.session
        if (live != null) {
            live.session.handle.session.cancelReply()
            return
        }
        coroutineScope.launch { loader.interruptSubmit() }
    }

    /**
     * Sends typed text (with the draft's image, if any) as the user's turn of the voice session
     * (VoiceConnectJob): the live session takes it, else the conversation is resumed in a new one
     * first; a failed resume or a refused turn reports false.
     */
    fun submitText(text: String, onResult: (Boolean) -> Unit) {
        if (submittingState.value) return
        val microphone = microphone
        if (binding.session == null && microphone != null && !microphone.granted()) {
            // The new call takes the microphone permission first, as startVoice; a grant starts it, the draft kept.
            microphone.request()
            return
        }
        submittingState.value = true
        voiceModeState.value = true
        // The draft holds the picked or photographed image's uri (or a prepared draft).
        val image = when (val picked = binding.draft.image()) {
            is ConversationImageDraft -> picked
            is Uri -> ConversationImageDraft(picked, PickerSource.DocumentPicker)
            else -> null
        }
        val itemId = UUID.randomUUID().toString().lowercase(Locale.ROOT)
        coroutineScope.launch {
            val done: (Boolean) -> Unit = { sent ->
                coroutineScope.launch {
                    submittingState.value = false
                    onResult(sent)
                }
            }
            val live = binding.session?.session?.handle?.session
            when {
                live == null -> VoiceConnectJob(resumeHandler, image, text, itemId, done).invoke()
                image == null -> live.sendText(text, itemId, done)
                else -> live.sendImageText(text, itemId, done, image)
            }
        }
    }
}

/** A pending message of the transcript refreshes it after a resume. */
class PendingMessageSync(private val pendingMessageId: String?, private val loader: VoiceHistorySession) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (pendingMessageId != null) loader.refreshAfterResume()
    }
}

/** A failed resume shows the error notice. */
class RetryErrorNotice(
    private val state: VoiceHistoryDetailState,
    private val toaster: Toaster,
    private val message: String,
    private val loader: VoiceHistorySession,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (state.resumeError != null) toaster.show(message)
    }
}

/** A failed continuation (a typed turn that did not go) shows the error notice. */
class SendErrorNotice(
    private val state: VoiceHistoryDetailState,
    private val toaster: Toaster,
    private val message: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (state.continuationError != null) toaster.show(message)
    }
}

/**
 * A session attaching to this conversation ends the submit and turns voice mode on, once per
 * attach; when it goes away voice mode ends and the transcript is refreshed with what the call added.
 */
class SessionAttachEffect(
    private val session: SessionHandle<VoiceSessionModel>?,
    private val onBack: () -> Unit,
    private val conversation: Conversation?,
    private val loader: VoiceHistorySession,
    private val submitting: MutableState<Boolean>,
    private val handled: MutableState<Boolean>,
    private val voiceMode: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (session != null) {
            if (handled.value) return
            handled.value = true
            submitting.value = false
            voiceMode.value = true
        } else if (handled.value) {
            handled.value = false
            // The call ended: the page leaves voice mode and shows the transcript again.
            voiceMode.value = false
            if (conversation != null) conversation.load() else loader.refreshAfterResume()
        }
    }
}

/** Leaving voice mode refreshes the loaded transcript with what the call added. */
class VoiceModeSync(private val isVoiceMode: Boolean, private val loader: VoiceHistorySession) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!isVoiceMode && loader.state.value.hasLoadedInitial) loader.refreshAfterResume()
    }
}

/** The store's running session of this conversation is hosted under this screen's key. */
class RegisterVoiceSession(
    private val store: VoiceSessionStore,
    private val conversationId: String,
    private val key: VoiceConversationKey,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        store.rebindHostKey(conversationId, key)
    }
}

/** The live session's conversation, once it is the one in effect, loads if it has not. */
class ActiveConversationSync(
    private val activeConversation: Conversation?,
    private val conversationId: String,
    private val effectiveConversation: Conversation?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val active = activeConversation ?: return
        if (active === effectiveConversation && active.loadState() !is ConversationLoaded) active.load()
    }
}

/** When the live session's conversation goes, the stored one loads again to take over its turns. */
class ConversationHandoff(
    private val activeConversation: Conversation?,
    private val conversation: Conversation?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (activeConversation == null && conversation != null && conversation.loadState() is ConversationLoaded) {
            conversation.load()
        }
    }
}

/** Without a conversation object, the loader opens (cache, then network) outside voice mode. */
class VoiceModeLoaderSync(
    private val isVoiceMode: Boolean,
    private val displayConversation: Conversation?,
    private val loader: VoiceHistorySession,
    private val activeConversation: Conversation?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!isVoiceMode && displayConversation == null && activeConversation == null) {
            loader.open()
            // The conversation's binding (whether voice may resume it) loads once the screen opens.
            VoiceOpenJob(false, loader)()
        }
    }
}

/** Transcript loads, by kind: 0 retries the first page, 1 loads the next older page; through the conversation when one is attached. */
class ConversationReload(
    private val conversation: Conversation?,
    private val scope: CoroutineScope,
    private val loader: VoiceHistorySession,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            when (kind) {
                0 -> if (conversation != null) conversation.load() else loader.loadFirstPage("retry")
                1 -> if (conversation != null) conversation.loadOlder() else loader.loadPage()
                else -> throw IllegalArgumentException("ConversationReload kind $kind")
            }
        }
    }
}

/** The model picker's choice: the live session talks with it, else the loader keeps it for the next resume. */
class ModelSelection(
    private val session: SessionHandle<VoiceSessionModel>?,
    private val kind: Int,
    private val loader: VoiceHistorySession,
) : (AvailableModel) -> Unit {
    override fun invoke(model: AvailableModel) {
        if (session != null) {
            session.session.handle.session.selectModel(model)
            return
        }
        // With no live session the ActionHandler kind 0 keeps the choice.
        ActionHandler(null, 0, loader).invoke(model)
    }
}

/** Draft edits, by kind: 0 removes the image, 1 sets the image, 2 sets the text. */
class DraftSelectionAction(private val draft: VoiceComposerDraft, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> draft.setImage(null)
            1 -> draft.setImage(value)
            2 -> draft.setText(value as String)
            else -> throw IllegalArgumentException("DraftSelectionAction kind $kind")
        }
    }
}

/** The header of the screen: the voice header over the loader's current state. */
@Composable
fun VoiceHistoryHeader(
    title: String,
    model: VoiceHistoryDetailModel,
    binding: VoiceSessionBinding,
    controller: VoiceHistoryController,
    voiceConversationID: String,
    onBack: () -> Unit,
    onMenuAction: ((String) -> Unit)?,
    headerConfig: HeaderConfig?,
    showVoiceSettings: Boolean,
    isArchived: Boolean,
    voiceModeState: MutableState<Boolean>,
    detailState: State<VoiceHistoryDetailState>,
) {
    renderVoiceComposer(
        title,
        model.scope,
        detailState.value,
        binding,
        controller,
        voiceConversationID,
        onBack,
        onMenuAction,
        headerConfig,
        showVoiceSettings,
        isArchived,
        voiceModeState.value,
    )
}

/**
 * The overflow menu's items: copy the id, archive or restore, retry the binding, delete, and the
 * host's own action; each closes the menu.
 */
@Composable
fun VoiceHistoryMenuItems(
    onMenuAction: ((String) -> Unit)?,
    voiceConversationID: String,
    hasActions: Boolean,
    canArchive: Boolean,
    canCopyId: Boolean,
    canDelete: Boolean,
    onCopyId: (() -> Unit)?,
    onArchive: (() -> Unit)?,
    isArchived: Boolean,
    onRetryBinding: () -> Unit,
    onDelete: (() -> Unit)?,
    menuExpanded: MutableState<Boolean>,
) {
    @Composable
    fun item(label: String, tag: String, onClick: () -> Unit) {
        DropdownMenuItem(
            text = { Text(text = label, color = AppTheme.colors.textPrimary, fontSize = 15.sp) },
            onClick = {
                menuExpanded.value = false
                onClick()
            },
            modifier = Modifier.testTag(tag),
        )
    }
    if (canCopyId && onCopyId != null) item("Copy ID", "voiceHistory.menu.copyId", onCopyId)
    if (canArchive && onArchive != null) {
        item(if (isArchived) "Unarchive" else "Archive", "voiceHistory.menu.archive", onArchive)
    }
    item("Retry", "voiceHistory.menu.retry", onRetryBinding)
    if (onMenuAction != null && hasActions) {
        item("Open", "voiceHistory.menu.open") { onMenuAction(voiceConversationID) }
    }
    if (canDelete && onDelete != null) item("Delete", "voiceHistory.menu.delete", onDelete)
}

/**
 * The live session's layer: the conversation in effect (the transcript so far), with the draft's
 * image pending under it; the call's own captions follow the conversation as it reloads.
 */
@Composable
fun VoiceSessionOverlayContent(
    conversation: Conversation?,
    session: SessionHandle<VoiceSessionModel>?,
    draft: VoiceComposerDraft,
    onOpenArtifact: (String, String) -> Unit,
) {
    if (conversation != null) {
        ConversationTranscript(conversation, listOfNotNull(draft.pendingImage.value), onOpenArtifact = onOpenArtifact)
        return
    }
    val captions = session?.session?.captions?.collectAsState()?.value ?: emptyList()
    // The live call's turns are drawn by the voice transcript (as app.voice6.OverlayContent
    // does), over a view model of the voice channel and the captions as pending captions.
    val api = DeviceScreens.rememberPreferences2()
    val controller = remember(session, api) { ConversationViewModel(null, api, channel = ChannelKind.Voice) }
    val items = captions.map { entry ->
        VoicePendingCaption(entry.role, (entry.content as? app.voice4.TextEvent)?.text ?: entry.content.toString(), entry.id)
    }
    // The panel draws them with the turns still awaiting their reply and the ledger's caption, each once.
    val realtime = session?.session?.handle?.session
    if (realtime == null) {
        VoiceHistoryScreens.renderTranscript(controller, items)
        return
    }
    val pending = realtime.pendingCaptions.collectAsState().value
    val approvals = rememberUpdatedState(items + pending)
    val panel = remember(controller, realtime, approvals) { app.voice4.ApprovalsPanel(controller, realtime, approvals) }
    // The call's states (its waveform, a failure's banner with its retry, the scheduler's degraded notice) are drawn
    // by the app.voice4.VoiceStatusContent, with the transcript panel as its overlay (docked orb).
    val callState = realtime.stateFlow.collectAsState().value
    androidx.compose.foundation.layout.BoxWithConstraints(Modifier.fillMaxSize()) {
        val height = maxHeight.value
        val metrics = app.voice4.RealtimeVoiceSurfaceMetrics(height, 0f, 96f, 0.5f, height / 2f, 28f)
        val retry = {
            if (realtime.stateFlow.value.lifecycle is app.voice4.FailedState) realtime.beginStart(false)
        }
        app.voice4.VoiceStatusContent(
            onRetry = retry,
            displayMode = app.voice4.VoiceOrbPlacement.DOCKED,
            state = callState,
            overlay = { _, _ -> panel.invoke(Unit, 0.dp, 76.dp) },
            bottomPadding = 76.dp,
            style = app.voice4.VoicePanelStyle.Standard,
            onAction = { if (it is app.voice4.RealTimeVoiceAction.ToggleMute) realtime.setMuted(!realtime.stateFlow.value.isMuted) },
            compact = false,
            hint = app.voice4.PromptHintKind.None,
            onClick = retry,
            degradedState = null,
        ).invoke(this, metrics)
    }
}

/**
 * The voice history detail destination: the conversation named by the route's arguments, loaded
 * through its own session over the route's repository, scheduler calls and cache. A fresh
 * conversation opens in voice mode; back pops the destination. A dispatched turn's detail is its
 * messages in the loaded transcript.
 */
@Composable
fun VoiceHistoryDetailScreen(route: VoiceHistoryDetailRoute, ctx: NavigationEntry, entry: NavBackStackEntry) {
    val arguments = entry.arguments
    val conversationId = arguments?.getString("voiceConversationId").orEmpty()
    val title = arguments?.getString("voiceConversationTitle").orEmpty()
    val pinned = arguments?.getBoolean("voicePinned") ?: false
    val archived = arguments?.getBoolean("voiceArchived") ?: false
    val fresh = arguments?.getBoolean("voiceFresh") ?: false
    // The detail page over the route's arguments and dependencies (restarted through VoiceLambda).
    app.voicepanel.render(
        conversationId, title, pinned, archived, fresh, route.settings, route.store, route.client, route.repository,
        route.history, route.transcriptController, ctx, currentComposer, 0,
    )
}
