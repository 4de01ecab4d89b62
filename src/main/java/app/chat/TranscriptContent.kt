/*
 * Draws the scrollable transcript of one conversation as a lazy list and wires its gestures.
 * Content builds one modifier chain in order: test tag, an optional layout callback while the
 * session is tracking, full size, tap dismissal through the overlay state, insets, a
 * TranscriptPointerHandler, a pull-to-retry handler and nested scrolling. The list items come from
 * a remembered TurnListContent keyed on the values it is built from. invoke lets the class be
 * called as a two-argument function that hands Content to restart, and addSpacedItem spaces each
 * item after the first.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.chat
import app.voice6.TranscriptScrollConnection
import chat.FileOpener
import androidx.compose.runtime.Composable
import app.navigation.restart

import android.content.Context
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.automation.AutomationRunner
import app.bridge.BridgeClient
import app.cache2.MessageCache
import app.core2.SelectionState
import app.diagnostics.FeatureFlags
import app.gesture.RetryCondition
import app.gesture.TranscriptPointerHandler
import app.list.TranscriptLists
import app.modifier.ModifierExtensions
import kotlinx.coroutines.CoroutineScope
import app.session3.OlderHistoryState
import app.session3.SessionGateway
import app.session3.TranscriptSession
import app.state.ChatSettings
import app.state.PromptStore
import app.state.TurnStore
import app.ui.SpacedItem
import app.ui.unit.Spacing
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl

// Composable body of the conversation transcript. Mode 0 draws the list; any other mode
// provides a composition local and draws the same content again with mode 0.
internal class TranscriptContent(
    @JvmField val session: TranscriptSession,
    @JvmField val overlayState: State<Any?>,
    @JvmField val conversationId: String,
    @JvmField val selectionState: SelectionState,
    @JvmField val listState: LazyListState,
    @JvmField val pointerState: MutableState<Any?>,
    @JvmField val dragState: MutableState<Any?>,
    @JvmField val isStreaming: Boolean,
    @JvmField val retryFlags: BooleanArray,
    @JvmField val retryController: RetryController,
    @JvmField val retryState: MutableState<Any?>,
    @JvmField val errorState: MutableState<Any?>,
    @JvmField val scrollConnection: TranscriptScrollConnection,
    @JvmField val spacing: Spacing,
    @JvmField val turnActions: OfflineNoticeMode,
    @JvmField val turnStore: TurnStore,
    @JvmField val draftState: MutableState<Any?>,
    @JvmField val copyHandler: CopyHandler,
    @JvmField val linkHandler: FailedTurnHintProjection,
    @JvmField val workspaceId: String,
    @JvmField val isReadOnly: Boolean,
    @JvmField val gateway: SessionGateway,
    @JvmField val attachmentLoader: QueueController,
    @JvmField val expandedState: MutableState<Any?>,
    @JvmField val turns: List<Any>,
    @JvmField val turnStatus: Map<*, *>,
    @JvmField val environment: EnvironmentInfo,
    @JvmField val bridge: BridgeClient,
    @JvmField val modelName: String,
    @JvmField val toolRenderer: LinkHandler,
    @JvmField val messageStore: TurnStore,
    @JvmField val featureFlags: FeatureFlags,
    @JvmField val userName: String,
    @JvmField val agentName: String,
    @JvmField val onOpenFile: Function2<Any?, Any?, Unit>,
    @JvmField val menuTarget: MutableState<Any?>,
    @JvmField val onOpenLink: Function1<Any?, Unit>,
    @JvmField val fileOpener: TurnActions,
    @JvmField val onSelectTurn: Function1<Any?, Unit>,
    @JvmField val settings: ChatSettings,
    @JvmField val repository: CoroutineScope,
    @JvmField val messageCache: SettingsStore,
    @JvmField val locale: String,
    @JvmField val context: Context,
    @JvmField val sandboxId: String,
    @JvmField val approvals: Map<*, *>,
    @JvmField val onApprove: Function1<Any?, Unit>,
    @JvmField val composerState: MutableState<Any?>,
    @JvmField val onReject: Function1<Any?, Unit>,
    @JvmField val pendingItems: List<*>,
    @JvmField val voicePlayer: SnapshotStateMap<Any?, Any?>,
    @JvmField val markdownRenderer: MarkdownRenderer,
    @JvmField val baseUrl: String,
    @JvmField val sandboxState: MutableState<Any?>,
    @JvmField val hintState: MutableState<Any?>,
    @JvmField val toolResults: Map<*, *>,
    @JvmField val promptStore: PromptStore,
    @JvmField val approvalState: MutableState<Any?>,
    @JvmField val pendingState: MutableState<Any?>,
    @JvmField val highlightState: SelectionState,
    @JvmField val remoteRepository: CoroutineScope,
    @JvmField val branchName: String,
    @JvmField val voiceState: MutableState<Any?>,
    @JvmField val fileChanges: Map<*, *>,
    @JvmField val showTimestamps: Boolean,
    @JvmField val sessionTitle: String,
    @JvmField val menuHost: TranscriptMenuHost,
    @JvmField val turnMetadata: Map<*, *>,
    @JvmField val automationRunner: AutomationRunner,
    @JvmField val artifacts: Map<*, *>,
    @JvmField val stoppedTurnHint: ShareHelper,
    @JvmField val environmentType: String,
    @JvmField val headerState: MutableState<Any?>,
    @JvmField val footerState: MutableState<Any?>,
    @JvmField val suggestions: List<Any>,
    @JvmField val sessionController: OlderHistoryState,
    @JvmField val mode: Int,
) : Function2<Any?, Any?, Any?> {

    // Casts the first argument to the Composer and the second to a number, passes both to restart
    // with a block that draws Content, and always returns Unit.
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        restart(arg1 as Composer, (arg2 as Number).toInt()) { Content() }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
        when (mode) {
            0 -> {
                // Starts as the bare Modifier and gains onGloballyPositioned only when the session
                // is tracking; it is then chained after the test tag, so an untracked session adds
                // nothing at that point.
                var layoutModifier: Modifier = Modifier
                val taggedModifier: Modifier =
                    layoutModifier.testTag("conversation.transcript")
                val tracking = session.isTracking()
                if (tracking) {
                    // Remembered on session, so one SessionLayoutCallback is reused until the
                    // session object itself changes.
                    val onPositioned = remember(session) { SessionLayoutCallback(4, session) }
                    val positionCallback = onPositioned as Function1<Any?, Any?>
                    layoutModifier = layoutModifier.onGloballyPositioned { positionCallback(it) }
                }
                val filledModifier: Modifier =
                    taggedModifier.then(layoutModifier).fillMaxSize(1.0f)

                // Two OverlayAction wrappers are made from overlayState, one with 2 for tap
                // dismissal and one with 3 for the content padding; each is rebuilt only when
                // overlayState changes.
                val dismissAction = remember(overlayState) { OverlayAction(overlayState, 2) }
                val dismissCallback = dismissAction as Function0<Any?>
                val tapModifier: Modifier =
                    ModifierExtensions.applyInsets(OverlayModifiers.dismissOnTap(filledModifier, dismissCallback))

                // These three values are the pointerInput keys: a new conversation id, selection
                // state or session restarts the gesture handling, while the handler object itself
                // is remembered on six values.
                val pointerKeys = arrayOfNulls<Any>(3)
                pointerKeys[0] = conversationId
                pointerKeys[1] = selectionState
                pointerKeys[2] = session
                val pointerHandler = remember(session, listState, pointerState, dragState, conversationId, selectionState) {
                    val handler = TranscriptPointerHandler(
                        session, listState, pointerState, conversationId, selectionState, dragState,
                    )
                    handler
                }
                val transcriptPointerHandler = pointerHandler as PointerInputEventHandler
                val pointerModifier: Modifier = tapModifier.pointerInput(*pointerKeys, block = transcriptPointerHandler)

                // Rebuilt whenever the streaming flag, the retry flags, the controller or any of
                // the retry, error or list state holders change, and handed to PullToRetryHandler
                // through canRetryState.
                val canRetry = remember(isStreaming, retryFlags, retryController, retryState, errorState, listState) {
                    val condition = RetryCondition(
                        isStreaming, retryFlags, retryController, listState, retryState, errorState, 4,
                    )
                    condition
                }
                val canRetryCallback = canRetry as Function0<Any?>
                val onRetry = remember(conversationId, retryController) { RetryAction(conversationId, retryController, 2) }
                val onRetryCallback = onRetry as Function0<Any?>

                // Retry gesture on the list, keyed on the latest callbacks.
                val canRetryState: State<Any?> = rememberUpdatedState(canRetryCallback)
                val onRetryState: State<Any?> = rememberUpdatedState(onRetryCallback)
                // Keyed on the holders returned by rememberUpdatedState, which stay the same
                // objects across recompositions, so the handler keeps running and reads the newest
                // canRetry and onRetry values instead of being rebuilt when they change.
                val retryHandler = remember(canRetryState, listState, onRetryState) {
                    PullToRetryHandler(listState, canRetryState, onRetryState)
                }
                val retryPointerHandler = retryHandler as PointerInputEventHandler
                // Keyed on listState only, so the retry gesture restarts only when a new list
                // state arrives.
                val retryModifier: Modifier = pointerModifier.pointerInput(listState, retryPointerHandler)

                val scrollModifier: Modifier =
                    retryModifier.nestedScroll(scrollConnection, null)
                // The 12 top padding is dropped while the session shows a banner: a non-null
                // banner gives 0, a null banner gives 12.
                val topPadding = if (session.banner != null) 0f else 12f
                val paddingAction = remember(overlayState) { OverlayAction(overlayState, 3) }
                val paddingCallback = paddingAction as Function0<Any?>
                val contentPadding = TranscriptPadding(topPadding, paddingCallback)
                // Items sit with no gap between them; any spacing comes from the items themselves,
                // such as the 20 top gap added by addSpacedItem.
                val arrangement: Arrangement.HorizontalOrVertical = Arrangement.spacedBy((0).dp)

                // A change in any of these keys rebuilds TurnListContent; a value passed to
                // TurnListContent but left out of this array would keep its old value in the
                // remembered content until some other key changed.
                val itemsKeys = arrayOf<Any?>(session, spacing, turnActions,
                    turnStore, conversationId, draftState,
                    retryController, copyHandler, linkHandler,
                    workspaceId, isReadOnly, gateway,
                    attachmentLoader, expandedState, turns,
                    turnStatus, environment, bridge,
                    modelName, toolRenderer, messageStore,
                    featureFlags, userName, agentName,
                    onOpenFile, menuTarget, onOpenLink,
                    fileOpener, onSelectTurn, settings,
                    repository, messageCache, locale,
                    context, sandboxId, approvals,
                    onApprove, composerState, onReject,
                    pendingItems, pointerState, voicePlayer,
                    markdownRenderer, baseUrl, sandboxState,
                    hintState, isStreaming, toolResults,
                    promptStore, approvalState, pendingState,
                    highlightState, remoteRepository, branchName,
                    voiceState, fileChanges, showTimestamps,
                    sessionTitle, menuHost, turnMetadata,
                    automationRunner, artifacts, stoppedTurnHint,
                    environmentType, headerState, footerState,
                    suggestions, sessionController, listState)
                // The spread array is compared position by position with the keys from the
                // previous composition, so its order and length have to stay the same between
                // compositions.
                val itemsContent = remember(*itemsKeys) {
                    val turnList = TurnListContent(
                        session, turnActions, retryController, copyHandler, linkHandler, isReadOnly, turns,
                        suggestions, sessionController, listState, spacing, turnStore, conversationId,
                        draftState, workspaceId, gateway, attachmentLoader, expandedState, pendingItems,
                        pointerState, onOpenFile, menuTarget, onOpenLink, fileOpener, onSelectTurn, settings,
                        turnStatus, environment, bridge, modelName, toolRenderer, messageStore, featureFlags,
                        userName, agentName, repository, messageCache, locale, context, sandboxId,
                        composerState, onReject, approvals, onApprove, voicePlayer, markdownRenderer, baseUrl,
                        hintState, isStreaming, toolResults, promptStore, sandboxState, approvalState,
                        pendingState, highlightState, remoteRepository, branchName, voiceState, fileChanges,
                        showTimestamps, sessionTitle, menuHost, turnMetadata, artifacts, stoppedTurnHint,
                        environmentType, headerState, footerState, automationRunner,
                    )
                    turnList
                }
                val listContent = itemsContent as Function1<Any?, Any?>
                // The list receives the full modifier chain, the padding built from the banner
                // state and the remembered TurnListContent as its item builder.
                TranscriptLists.transcriptList(
                    scrollModifier, listState, contentPadding, true, arrangement, null, null, false, null,
                    listContent,
                )
            }
            else -> {
                // Providing null as the overscroll factory turns off overscroll effects for
                // everything drawn inside this provider.
                val providedValue: ProvidedValue<*> = androidx.compose.foundation.LocalOverscrollFactory.provides(null)
                // The copy carries every field unchanged except mode, which is 0, so the nested
                // Content draws the list directly; for a mode such as 1 the call goes exactly one
                // level deep and never further.
                val content = TranscriptContent(
                    session, overlayState, conversationId, selectionState, listState, pointerState, dragState,
                    isStreaming, retryFlags, retryController, retryState, errorState, scrollConnection, spacing,
                    turnActions, turnStore, draftState, copyHandler, linkHandler, workspaceId, isReadOnly,
                    gateway, attachmentLoader, expandedState, turns, turnStatus, environment, bridge, modelName,
                    toolRenderer, messageStore, featureFlags, userName, agentName, onOpenFile, menuTarget,
                    onOpenLink, fileOpener, onSelectTurn, settings, repository, messageCache, locale, context,
                    sandboxId, approvals, onApprove, composerState, onReject, pendingItems, voicePlayer,
                    markdownRenderer, baseUrl, sandboxState, hintState, toolResults, promptStore, approvalState,
                    pendingState, highlightState, remoteRepository, branchName, voiceState, fileChanges,
                    showTimestamps, sessionTitle, menuHost, turnMetadata, automationRunner, artifacts,
                    stoppedTurnHint, environmentType, headerState, footerState, suggestions, sessionController,
                    0,
                )
                CompositionLocalProvider(providedValue) { content.Content() }
            }
        }
    }

    companion object {
        // Adds an item that gets top spacing only when an earlier item was already added.
        @JvmStatic
        fun addSpacedItem(hasPrevious: kotlin.jvm.internal.Ref.BooleanRef, scope: LazyListScope, key: String, content: ComposableLambdaImpl) {
            // hasPrevious is shared by all calls that build one list: three calls in a row give
            // top spacing 0, 20 and 20.
            val topSpacing = if (hasPrevious.element) 20f else 0f
            val spacedItem = SpacedItem(topSpacing, content, 1)
            // The key goes to LazyListScope.item, where keys must be unique within one list;
            // passing the same key twice makes the lazy list fail.
            scope.item(key, null, ComposableLambdaImpl(294556919, true, spacedItem) as @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
            // Set only after the item has been added, so the first call within a list is the only
            // one that sees false.
            hasPrevious.element = true
        }
    }
}
