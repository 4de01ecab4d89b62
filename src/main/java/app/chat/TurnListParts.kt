package app.chat

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.feedback.FeedbackController
import app.model.ConversationThread
import app.model.Message
import app.model.SessionOptions
import app.model.UserProfile
import app.session3.OlderHistoryState
import app.session3.QueueState
import app.session3.WindowPositioner
import app.ui.AppTheme
import app.ui.ScreenState
import kotlinx.coroutines.CoroutineScope

/*
 * What the TurnListContent (the conversation's lazy list) calls and no
 * file holds: its rows, its turn row and the holders it hands on. Written from its calls, keys and comments; the
 * turn row draws a turn (a message of the thread) as the conversation screen draws it, with its stop and failure
 * hints (the projections' per-turn targets).
 */

/** Whether and how the list shows that its content comes from the offline cache. */
enum class OfflineNoticeMode { Hidden, Cached }

/** What a turn row's actions run: the screen's approvals and its controller (copy reports). */
class TurnActions(val approvals: ConversationMessageApprovals, val controller: SessionController)

/** The turn rows' menu, link, reaction, voice, share and feedback holders: no row reads them yet. */
class TurnMenuState

class LinkHandler

class ReactionStore

class VoicePlayer

class ShareHelper

/** Puts a queued message picked for editing back into the composer's text. */
class QueueController(val setText: (String) -> Unit)

/** The key a turn keeps in the list: its message id. */
fun turnKey(turn: Any?): Any = (turn as? Message)?.id ?: turn.hashCode()

/** Adds a list row with the transcript's spacing (TranscriptContent.addSpacedItem's rule: 20 after an earlier row). */
internal fun addListItem(hasPrevious: kotlin.jvm.internal.Ref.BooleanRef, scope: LazyListScope, key: String, content: @Composable () -> Unit) {
    val topSpacing = if (hasPrevious.element) 20 else 0
    scope.item(key = key) { Column(Modifier.padding(top = topSpacing.dp)) { content() } }
    hasPrevious.element = true
}

/** The space under the newest turn while a positioning request holds the list. */
@Composable
internal fun renderTailSpace(density: Density, state: WindowPositioner) {
    Spacer(Modifier.height(with(density) { state.tailSpace().toDp() }))
}

@Composable
private fun NoticeRow(tag: String, text: String, action: String? = null, onClick: () -> Unit = {}) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp).testTag(tag)) {
        Text(text, color = AppTheme.colors.textSecondary)
        if (action != null) TextButton(onClick = onClick) { Text(action) }
    }
}

@Composable
internal fun OfflineContentNotice(mode: OfflineNoticeMode, bannerState: MutableState<Any?>, thread: ConversationThread, key: String) {
    if (bannerState.value == key) return
    NoticeRow("conversation.offlineNotice", stringResource(R.string.task_detail_offline_notice_text), stringResource(R.string.task_detail_offline_reconnect)) {
        bannerState.value = key
    }
}

@Composable
internal fun NewerOfflineRow(turnState: SessionController) =
    NoticeRow("conversation.newer.offline", stringResource(R.string.message_remote_environment_offline), stringResource(R.string.retry)) { turnState.loadNewerEvents() }

@Composable
internal fun NewerRetryRow(turnState: SessionController) =
    NoticeRow("conversation.newer.retry", stringResource(R.string.common_something_went_wrong_please_try_again_later), stringResource(R.string.retry)) { turnState.loadNewerEvents() }

@Composable
internal fun NewerLoadingRow() = LoadingRow("conversation.newer.loading")

@Composable
internal fun OlderLoadingRow() = LoadingRow("conversation.older.loading")

@Composable
private fun LoadingRow(tag: String) {
    Column(Modifier.fillMaxWidth().padding(8.dp).testTag(tag)) { CircularProgressIndicator() }
}

@Composable
internal fun TurnStoppedByUserHint() = NoticeRow("conversation.turnStopped", stringResource(R.string.task_status_stopped))

/** A failed turn's notice: its text key's string where the key names one, else the generic failure; retry resumes the turn. */
@Composable
internal fun TurnFailedHint(errorMessage: String, failure: FailedTurnHintProjection, turnState: SessionController, failureSource: String) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val id = context.resources.getIdentifier(errorMessage, "string", context.packageName)
    val text = if (id != 0) stringResource(id) else stringResource(R.string.common_something_went_wrong_please_try_again_later)
    NoticeRow("conversation.turnFailed", text, stringResource(R.string.retry)) { turnState.retryResume(failureSource) }
}

@Composable
internal fun HistorySyncRow(turnState: SessionController, conversationKey: String) = LoadingRow("conversation.historySync")

@Composable
internal fun OlderContinueRow(turnState: SessionController) =
    NoticeRow("conversation.older.continue", "", stringResource(R.string.qbot_load_older)) { turnState.loadOlderEvents() }

@Composable
internal fun OlderResumeRow(turnState: SessionController) = OlderContinueRow(turnState)

@Composable
internal fun OlderOfflineRow(turnState: SessionController) =
    NoticeRow("conversation.older.offline", stringResource(R.string.message_remote_environment_offline), stringResource(R.string.retry)) { turnState.loadOlderEvents() }

@Composable
internal fun OlderRetryRow(turnState: SessionController) =
    NoticeRow("conversation.older.retry", stringResource(R.string.common_something_went_wrong_please_try_again_later), stringResource(R.string.retry)) { turnState.loadOlderEvents() }

/** The composer's queue between the turns: an edit puts the queued text back in the composer. */
@Composable
internal fun ComposerQueue(queueState: QueueState, queueController: QueueController, composerState: MutableState<Any?>) {
    DeviceScreens.ComposerQueue(queueState, Modifier, onEdit = { item, _ ->
        composerState.value = item.text
        queueController.setText(item.text)
    })
}

/**
 * One turn of the list, in the call's shape: the turn's message drawn as the screen draws it ([TurnActions]), then
 * its stop hint (a target of [turnDetails]) and its failure hint (a target of [failure]).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun TurnListItem(
    turn: Any, hadLeadingItems: Boolean, turns: List<Any>, attachments: List<*>, expandedState: MutableState<Any?>,
    turnState: SessionController, onTurnAction: (Any?, Any?) -> Unit, selectionState: MutableState<Any?>,
    onOpenLink: (Any?) -> Unit, turnActions: TurnActions, onCopy: (Any?) -> Unit, sessionOptions: SessionOptions,
    toolResults: Map<*, *>, menuState: TurnMenuState, platformService: ClipboardManager, userName: String,
    linkHandler: LinkHandler, failureSource: String, parentThread: ConversationThread, screenState: ScreenState,
    modelName: String, locale: String, coroutineScope: CoroutineScope, settings: SettingsStore, workspaceName: String,
    context: Context, baseUrl: String, editState: MutableState<Any?>, onEdit: (Any?) -> Unit,
    composerState: MutableState<Any?>, feedbackByTurn: Map<*, *>, onRetry: (Any?) -> Unit,
    expandedTurns: SnapshotStateMap<Any?, Any?>, reactionStore: ReactionStore, agentName: String,
    messageList: WindowPositioner, thread: ConversationThread, playbackState: MutableState<Any?>, isReadOnly: Boolean,
    citations: Map<*, *>, profile: UserProfile, highlightState: MutableState<Any?>, scrollTargetState: MutableState<Any?>,
    detailState: MutableState<Any?>, focusHandle: FocusManager, uiScope: CoroutineScope, selectedTurnId: String,
    pendingEditState: MutableState<Any?>, artifactsByTurn: Map<*, *>, showTimestamps: Boolean, timezone: String,
    voicePlayer: VoicePlayer, turnDetails: StoppedTurnHintProjection, failure: FailedTurnHintProjection,
    toolNames: Map<*, *>, turnLabels: Map<*, *>, conversationKey: String, shareHelper: ShareHelper, shareTitle: String,
    shareState: MutableState<Any?>, menuAnchorState: MutableState<Any?>, feedbackController: FeedbackController,
) {
    val message = turn as? Message ?: return
    Column(Modifier.fillMaxWidth()) {
        ConversationDetailScreen.MessageItem(message, turnActions.approvals, turnActions.controller)
        if (message.id in turnDetails.targetIDs) TurnStoppedByUserHint()
        failure.textKeyByTargetID[message.id]?.let { TurnFailedHint(it, failure, turnState, failureSource) }
    }
}

/**
 * The conversation screen's turn list (ConversationDetailScreen.Content): the [TurnListContent] over
 * the screen's controller, thread and messages. Its stops come from the messages (computeTurnStops); the screen keeps
 * no turn failures, menus, shares or reactions, so those holders are empty; a queued message picked for editing goes
 * back into the composer through [setText].
 */
@Composable
internal fun rememberTurnList(
    viewModel: ConversationViewModel,
    thread: ConversationThread?,
    messages: List<Message>,
    approvals: ConversationMessageApprovals,
    listState: androidx.compose.foundation.lazy.LazyListState,
    setText: (String) -> Unit,
): LazyListScope.() -> Unit {
    val density = androidx.compose.ui.platform.LocalDensity.current
    val clipboard = androidx.compose.ui.platform.LocalClipboardManager.current
    val focusManager = androidx.compose.ui.platform.LocalFocusManager.current
    val context = androidx.compose.ui.platform.LocalContext.current
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val states = androidx.compose.runtime.remember(viewModel) { List(12) { androidx.compose.runtime.mutableStateOf<Any?>(null) } }
    val expandedTurns = androidx.compose.runtime.remember(viewModel) { androidx.compose.runtime.mutableStateMapOf<Any?, Any?>() }
    val positioner = androidx.compose.runtime.remember(viewModel) { WindowPositioner() }
    val holders = androidx.compose.runtime.remember(viewModel) {
        listOf(TurnMenuState(), LinkHandler(), ScreenState(), ReactionStore(), UserProfile(), VoicePlayer(), ShareHelper(), FeedbackController())
    }
    val shown = thread ?: return {}
    val stops = computeTurnStops(messages.map { it.toTimelineMessage() }, emptyList())
    val queue = viewModel.composerQueueState
    val key = shown.id
    return TurnListContent(
        positioner, if (viewModel.loadsFromCache()) OfflineNoticeMode.Cached else OfflineNoticeMode.Hidden, viewModel, stops,
        FailedTurnHintProjection(), queue.pendingMessages.isNotEmpty() || queue.showQueue, messages, emptyList(),
        OlderHistoryState(viewModel.isStalled() && viewModel.hasOlder()), listState, density, shown, key, states[0], key,
        queue, QueueController(setText), states[1], emptyList<Any>(), states[2], { _, _ -> }, states[3], { _ -> },
        TurnActions(approvals, viewModel), { _ -> }, ModelPreference(visible = true), emptyMap<Any, Any>(),
        holders[0] as TurnMenuState, clipboard, "", holders[1] as LinkHandler, shown, holders[2] as ScreenState, "",
        java.util.Locale.getDefault().toLanguageTag(), scope, viewModel.artifactsHolder ?: NoOpTelemetry, "", context, "",
        states[4], { _ -> }, emptyMap<Any, Any>(), { _ -> }, expandedTurns, holders[3] as ReactionStore, "", states[5],
        false, emptyMap<Any, Any>(), holders[4] as UserProfile, states[6], states[7], states[8], focusManager, scope, "",
        states[9], emptyMap<Any, Any>(), false, java.util.TimeZone.getDefault().id, holders[5] as VoicePlayer,
        emptyMap<Any, Any>(), emptyMap<Any, Any>(), holders[6] as ShareHelper, threadDisplayTitle(shown), states[10],
        states[11], holders[7] as FeedbackController,
    )::invoke
}
