/*
 * Fills a lazy list for one conversation in a fixed order: an optional tail spacer, status rows
 * before the turns (offline notice, at most one newer-page row, stopped and failed hints, composer
 * queue), the pending turns in reverse list order, and at most one older-history row. Each
 * non-turn row has a constant key and is added through addListItem, each call receiving the same
 * BooleanRef. The value of that flag just before the turns is passed to every turn item, and
 * stopped turns set it before the older-history row is added. Which paging rows appear is decided
 * from SessionController state in a fixed priority order.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.feedback.FeedbackController
import app.model.ConversationThread
import app.model.SessionOptions
import app.model.UserProfile
import app.session3.OlderHistoryState
import app.session3.QueueState
import app.session3.WindowPositioner
import app.chat.SettingsStore
import app.ui.ScreenState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import app.chat.DeviceScreens.ComposerQueue

/**
 * Holds every input a turn item or status row needs; invoke reads these values to build the list
 * items.
 */
internal class TurnListContent(
    val messageList: WindowPositioner,
    val offlineNotice: OfflineNoticeMode,
    val turnState: SessionController,
    val turnDetails: StoppedTurnHintProjection,
    val failure: FailedTurnHintProjection,
    val composerQueued: Boolean,
    val pendingTurns: List<Any>,
    val stoppedTurns: List<Any>,
    val olderHistory: OlderHistoryState,
    val listState: LazyListState,
    val density: Density,
    val thread: ConversationThread,
    val conversationKey: String,
    val offlineBannerState: MutableState<Any?>,
    val failureSource: String,
    val queueState: QueueState,
    val queueController: QueueController,
    val composerState: MutableState<Any?>,
    val attachments: List<*>,
    val expandedState: MutableState<Any?>,
    val onTurnAction: (Any?, Any?) -> Unit,
    val selectionState: MutableState<Any?>,
    val onOpenLink: (Any?) -> Unit,
    val turnActions: TurnActions,
    val onCopy: (Any?) -> Unit,
    val sessionOptions: SessionOptions,
    val toolResults: Map<*, *>,
    val menuState: TurnMenuState,
    val platformService: ClipboardManager,
    val userName: String,
    val linkHandler: LinkHandler,
    val parentThread: ConversationThread,
    val screenState: ScreenState,
    val modelName: String,
    val locale: String,
    val coroutineScope: CoroutineScope,
    val settings: SettingsStore,
    val workspaceName: String,
    val context: Context,
    val baseUrl: String,
    val editState: MutableState<Any?>,
    val onEdit: (Any?) -> Unit,
    val feedbackByTurn: Map<*, *>,
    val onRetry: (Any?) -> Unit,
    val expandedTurns: SnapshotStateMap<Any?, Any?>,
    val reactionStore: ReactionStore,
    val agentName: String,
    val playbackState: MutableState<Any?>,
    val isReadOnly: Boolean,
    val citations: Map<*, *>,
    val profile: UserProfile,
    val highlightState: MutableState<Any?>,
    val scrollTargetState: MutableState<Any?>,
    val detailState: MutableState<Any?>,
    val focusHandle: FocusManager,
    val uiScope: CoroutineScope,
    val selectedTurnId: String,
    val pendingEditState: MutableState<Any?>,
    val artifactsByTurn: Map<*, *>,
    val showTimestamps: Boolean,
    val timezone: String,
    val voicePlayer: VoicePlayer,
    val toolNames: Map<*, *>,
    val turnLabels: Map<*, *>,
    val shareHelper: ShareHelper,
    val shareTitle: String,
    val shareState: MutableState<Any?>,
    val menuAnchorState: MutableState<Any?>,
    val feedbackController: FeedbackController,
) : (LazyListScope) -> Unit {
    // Runs once per list build, re-adding every item from the current property values.
    override fun invoke(scope: LazyListScope) {
        val state = messageList
        // The spacer item is added only while tailSpace() is positive; at zero the list gets no
        // item for it.
        if (state.tailSpace() > 0) {
            scope.item(key = "__run_position_tail_space__") {
                renderTailSpace(density, state)
            }
        }
        // Set once any item has been added ahead of the following turns.
        val previousAssistantFinished = Ref.BooleanRef()
        if (offlineNotice != OfflineNoticeMode.Hidden) {
            addListItem(previousAssistantFinished, scope, "__offline_content_notice__") {
                OfflineContentNotice(offlineNotice, offlineBannerState, thread, conversationKey)
            }
        }
        val paging = turnState.paging
        // At most one newer-page row is added, by priority: offline first, then retry unless a
        // reconnect is running, then loading.
        if (paging.isNewerOffline()) {
            addListItem(previousAssistantFinished, scope, "__newer_offline__") {
                NewerOfflineRow(turnState)
            }
        } else if (turnState.canRetryNewer() && !turnState.isReconnecting()) {
            addListItem(previousAssistantFinished, scope, "__newer_retry__") {
                NewerRetryRow(turnState)
            }
        } else if (turnState.isLoadingNewer()) {
            addListItem(previousAssistantFinished, scope, "__newer_loading__") {
                NewerLoadingRow()
            }
        }
        if (turnDetails.hasStandaloneHint) {
            addListItem(previousAssistantFinished, scope, "__turn_stopped_by_user__") {
                TurnStoppedByUserHint()
            }
        }
        val errorMessage = failure.standaloneTextKey
        if (errorMessage != null) {
            addListItem(previousAssistantFinished, scope, "__turn_failed__") {
                TurnFailedHint(errorMessage, failure, turnState, failureSource)
            }
        }
        // The composer queue is the last status row added before the turns.
        if (composerQueued) {
            addListItem(previousAssistantFinished, scope, "__composer_queue__") {
                ComposerQueue(queueState, queueController, composerState)
            }
        }
        // Captured before the turns are added, so every turn item sees whether any status row came
        // before them, regardless of the stoppedTurns update below.
        val hadLeadingItems = previousAssistantFinished.element
        val turns = pendingTurns
        // asReversed is a view, not a copy, so items are laid out in reverse of pendingTurns while
        // TurnListItem still receives the list in its original order.
        val reversedTurns = turns.asReversed()
        // turnKey gives each turn a stable key, so item state follows its turn as the list shifts;
        // keys must be unique across the whole list, including the fixed string keys.
        scope.items(reversedTurns, key = { turnKey(it) }) { turn ->
            TurnListItem(
                turn, hadLeadingItems, turns, attachments, expandedState, turnState, onTurnAction,
                selectionState, onOpenLink, turnActions, onCopy, sessionOptions, toolResults, menuState,
                platformService, userName, linkHandler, failureSource, parentThread, screenState, modelName,
                locale, coroutineScope, settings, workspaceName, context, baseUrl, editState, onEdit,
                composerState, feedbackByTurn, onRetry, expandedTurns, reactionStore, agentName, messageList,
                thread, playbackState, isReadOnly, citations, profile, highlightState, scrollTargetState,
                detailState, focusHandle, uiScope, selectedTurnId, pendingEditState, artifactsByTurn,
                showTimestamps, timezone, voicePlayer, turnDetails, failure, toolNames, turnLabels,
                conversationKey, shareHelper, shareTitle, shareState, menuAnchorState, feedbackController,
            )
        }
        // Setting the flag after the turns were emitted means it can affect only the older-history
        // addListItem call below, not hadLeadingItems.
        if (stoppedTurns.isNotEmpty()) {
            previousAssistantFinished.element = true
        }
        // At most one older-history row is added: the first that applies of history sync,
        // continue, offline, retry outside a reconnect, resume, or loading.
        if (turnState.needsHistorySync()) {
            addListItem(previousAssistantFinished, scope, "__vm_history_sync__") {
                HistorySyncRow(turnState, conversationKey)
            }
        } else if (olderHistory.canContinue) {
            addListItem(previousAssistantFinished, scope, "__older_continue__") {
                OlderContinueRow(turnState)
            }
        } else if (paging.isOlderOffline()) {
            addListItem(previousAssistantFinished, scope, "__older_offline__") {
                OlderOfflineRow(turnState)
            }
        } else if (turnState.canRetryOlder() && !turnState.isReconnecting()) {
            addListItem(previousAssistantFinished, scope, "__older_retry__") {
                OlderRetryRow(turnState)
            }
        } else if (turnState.hasOlderTurns() && turnState.canResumeOlder()) {
            // The "__older_continue__" key is shared with OlderContinueRow above; the branches
            // exclude each other, so the key appears at most once per pass.
            addListItem(previousAssistantFinished, scope, "__older_continue__") {
                OlderResumeRow(turnState)
            }
        } else {
            val loadingOlder = turnState.isLoadingOlder()
            val pagingLoadingOlder = paging.isOlderLoading()
            // The loading row appears only when the list can still scroll backward and either
            // loading flag is set; with nothing to scroll back to, no loading row is added.
            if (listState.canScrollBackward && (loadingOlder || pagingLoadingOlder)) {
                addListItem(previousAssistantFinished, scope, "__older_loading__") {
                    OlderLoadingRow()
                }
            }
        }
    }
}
