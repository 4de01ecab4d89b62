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
import app.compose.ComposeGroups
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
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.internal.rememberComposableLambda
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

    // Mode 0 builds the transcript list and its modifier chain; any other mode wraps a copy of
    // this object with mode 0 in a provided value and renders that copy.
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = arg1 as Composer
                // The list is rebuilt only when the low two bits of the flags argument are not
                // exactly 2 or the composer check fails; otherwise the whole body is skipped.
                if (((arg2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    var layoutModifier: Modifier = Modifier
                    val taggedModifier: Modifier =
                        layoutModifier.testTag("conversation.transcript")
                    composer.startReplaceGroup(2127476058)
                    // The layout callback is attached only while the session is tracking. When it
                    // is not, the chain keeps the plain base modifier.
                    val tracking = session.isTracking()
                    val empty: Any = Composer.Empty
                    if (tracking) {
                        composer.startReplaceGroup(2127478059)
                        val sessionChanged = composer.changedInstance(session)
                        var onPositioned = composer.rememberedValue()
                        // This is the same reuse rule used for every cached callback below: the
                        // stored value is rebuilt when one of its keys changed or when the slot
                        // still holds the empty marker, so the first pass always creates one.
                        if (sessionChanged || onPositioned === empty) {
                            onPositioned = SessionLayoutCallback(4, session)
                            composer.updateRememberedValue(onPositioned)
                        }
                        val positionCallback = onPositioned as Function1<Any?, Any?>
                        // Every group opened with e0 is closed here before the next step. The
                        // conditional inner group and its outer group each need their own close.
                        composer.endReplaceGroup()
                        layoutModifier = layoutModifier.onGloballyPositioned { positionCallback(it) }
                    }
                    composer.endReplaceGroup()
                    val filledModifier: Modifier =
                        taggedModifier.then(layoutModifier).fillMaxSize(1.0f)

                    composer.startReplaceGroup(2127487040)
                    // The tap-dismiss action and the padding action later on both wrap
                    // overlayState, with tags 2 and 3. Each is cached on its own so one never
                    // replaces the other.
                    val overlayChanged = composer.changed(overlayState)
                    var dismissAction = composer.rememberedValue()
                    if (overlayChanged || dismissAction === empty) {
                        dismissAction = OverlayAction(overlayState, 2)
                        composer.updateRememberedValue(dismissAction)
                    }
                    val dismissCallback = dismissAction as Function0<Any?>
                    composer.endReplaceGroup()
                    val tapModifier: Modifier =
                        ModifierExtensions.applyInsets(OverlayModifiers.dismissOnTap(filledModifier, dismissCallback))

                    // These three values key the pointer input block, so a change to any of them
                    // restarts the gesture handler. listState, pointerState and dragState only
                    // rebuild the handler object.
                    val pointerKeys = arrayOfNulls<Any>(3)
                    pointerKeys[0] = conversationId
                    pointerKeys[1] = selectionState
                    pointerKeys[2] = session
                    composer.startReplaceGroup(2127494697)
                    val pointerKeysChanged = composer.changedInstance(session) or composer.changed(listState) or
                        composer.changed(pointerState) or composer.changed(dragState) or composer.changed(conversationId)
                    // selectionState is compared separately from the other keys. It still counts
                    // as a change that rebuilds the handler.
                    val pointerChanged = composer.changedInstance(selectionState) or pointerKeysChanged
                    var pointerHandler = composer.rememberedValue()
                    if (pointerChanged || pointerHandler === empty) {
                        val handler = TranscriptPointerHandler(
                            session, listState, pointerState, conversationId, selectionState, dragState,
                        )
                        composer.updateRememberedValue(handler)
                        pointerHandler = handler
                    }
                    val transcriptPointerHandler = pointerHandler as PointerInputEventHandler
                    composer.endReplaceGroup()
                    val pointerModifier: Modifier = tapModifier.pointerInput(*pointerKeys, block = transcriptPointerHandler)

                    composer.startReplaceGroup(2127537632)
                    // The retry condition depends on streaming, the retry flags, the controller
                    // and the three states. A change to any of them yields a new condition object.
                    val canRetryChanged = composer.changed(isStreaming) or composer.changedInstance(retryFlags) or
                        composer.changedInstance(retryController) or composer.changed(retryState) or composer.changed(errorState) or
                        composer.changed(listState)
                    var canRetry = composer.rememberedValue()
                    if (canRetryChanged || canRetry === empty) {
                        val condition = RetryCondition(
                            isStreaming, retryFlags, retryController, listState, retryState, errorState, 4,
                        )
                        composer.updateRememberedValue(condition)
                        canRetry = condition
                    }
                    val canRetryCallback = canRetry as Function0<Any?>
                    val onRetryChanged =
                        ComposeGroups.switchGroupChanged(2127555835, composer, conversationId, false) or
                            composer.changedInstance(retryController)
                    var onRetry = composer.rememberedValue()
                    if (onRetryChanged || onRetry === empty) {
                        onRetry = RetryAction(conversationId, retryController, 2)
                        composer.updateRememberedValue(onRetry)
                    }
                    val onRetryCallback = onRetry as Function0<Any?>
                    composer.endReplaceGroup()

                    // Retry gesture on the list, keyed on the latest callbacks.
                    composer.startReplaceGroup(739483513)
                    val canRetryState: State<Any?> = rememberUpdatedState(canRetryCallback, composer, 0)
                    val onRetryState: State<Any?> = rememberUpdatedState(onRetryCallback, composer, 0)
                    composer.startReplaceGroup(2082190750)
                    val retryHandlerChanged =
                        composer.changed(canRetryState) or composer.changed(listState) or composer.changed(onRetryState)
                    var retryHandler = composer.rememberedValue()
                    if (retryHandlerChanged || retryHandler === empty) {
                        // The handler is keyed on the state holders, not on the callbacks, so it
                        // survives recompositions that only swap the callbacks.
                        retryHandler = PullToRetryHandler(listState, canRetryState, onRetryState)
                        composer.updateRememberedValue(retryHandler)
                    }
                    val retryPointerHandler = retryHandler as PointerInputEventHandler
                    composer.endReplaceGroup()
                    val retryModifier: Modifier = pointerModifier.pointerInput(listState, retryPointerHandler)
                    // This closes group 739483513. Group 2082190750 was closed just before.
                    composer.endReplaceGroup()

                    // Nested scroll is attached after the retry gesture, so the scroll connection
                    // wraps the whole gesture chain.
                    val scrollModifier: Modifier =
                        retryModifier.nestedScroll(scrollConnection, null)
                    // Top padding is dropped to 0 when a banner is shown and is 12 otherwise.
                    val topPadding = if (session.banner != null) 0f else 12f
                    composer.startReplaceGroup(2127577695)
                    val paddingOverlayChanged = composer.changed(overlayState)
                    var paddingAction = composer.rememberedValue()
                    if (paddingOverlayChanged || paddingAction === empty) {
                        paddingAction = OverlayAction(overlayState, 3)
                        composer.updateRememberedValue(paddingAction)
                    }
                    val paddingCallback = paddingAction as Function0<Any?>
                    composer.endReplaceGroup()
                    val contentPadding = TranscriptPadding(topPadding, paddingCallback)
                    // Items are arranged with a spacing of 0; gaps between items come from
                    // addSpacedItem instead.
                    val arrangement: Arrangement.HorizontalOrVertical = Arrangement.spacedBy((0).dp)

                    composer.startReplaceGroup(2127604139)
                    // Every input that TurnListContent captures is listed here. Leaving one out
                    // would let a stale item builder keep rendering old data.
                    val itemsChanged = composer.changedInstance(session) or composer.changed(spacing) or composer.changed(turnActions) or
                        composer.changed(turnStore) or composer.changed(conversationId) or composer.changed(draftState) or
                        composer.changedInstance(retryController) or composer.changedInstance(copyHandler) or composer.changedInstance(linkHandler) or
                        composer.changed(workspaceId) or composer.changed(isReadOnly) or composer.changedInstance(gateway) or
                        composer.changedInstance(attachmentLoader) or composer.changed(expandedState) or composer.changedInstance(turns) or
                        composer.changedInstance(turnStatus) or composer.changedInstance(environment) or composer.changedInstance(bridge) or
                        composer.changed(modelName) or composer.changedInstance(toolRenderer) or composer.changed(messageStore) or
                        composer.changedInstance(featureFlags) or composer.changed(userName) or composer.changed(agentName) or
                        composer.changed(onOpenFile) or composer.changed(menuTarget) or composer.changed(onOpenLink) or
                        composer.changedInstance(fileOpener) or composer.changed(onSelectTurn) or composer.changed(settings) or
                        composer.changedInstance(repository) or composer.changedInstance(messageCache) or composer.changed(locale) or
                        composer.changedInstance(context) or composer.changed(sandboxId) or composer.changedInstance(approvals) or
                        composer.changed(onApprove) or composer.changed(composerState) or composer.changed(onReject) or
                        composer.changedInstance(pendingItems) or composer.changed(pointerState) or composer.changed(voicePlayer) or
                        composer.changed(markdownRenderer) or composer.changed(baseUrl) or composer.changed(sandboxState) or
                        composer.changed(hintState) or composer.changed(isStreaming) or composer.changedInstance(toolResults) or
                        composer.changed(promptStore) or composer.changed(approvalState) or composer.changed(pendingState) or
                        composer.changedInstance(highlightState) or composer.changedInstance(remoteRepository) or composer.changed(branchName) or
                        composer.changed(voiceState) or composer.changedInstance(fileChanges) or composer.changed(showTimestamps) or
                        composer.changed(sessionTitle) or composer.changedInstance(menuHost) or composer.changedInstance(turnMetadata) or
                        composer.changedInstance(automationRunner) or composer.changedInstance(artifacts) or composer.changedInstance(stoppedTurnHint) or
                        composer.changed(environmentType) or composer.changed(headerState) or composer.changed(footerState) or
                        composer.changedInstance(suggestions) or composer.changed(sessionController) or composer.changed(listState)
                    var itemsContent = composer.rememberedValue()
                    if (itemsChanged || itemsContent === empty) {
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
                        composer.updateRememberedValue(turnList)
                        itemsContent = turnList
                    }
                    val listContent = itemsContent as Function1<Any?, Any?>
                    composer.endReplaceGroup()
                    // The list is built from the modifier chain assembled above, in this order:
                    // tag, layout callback, fill, tap dismiss, insets, pointer handler, retry
                    // gesture, nested scroll.
                    TranscriptLists.transcriptList(
                        scrollModifier, listState, contentPadding, true, arrangement, null, null, false, null,
                        listContent, composer, 27648, 480,
                    )
                }
            }
            else -> {
                val composer = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The local is provided with a null value for the nested content.
                    val providedValue: ProvidedValue<*> = androidx.compose.foundation.LocalOverscrollFactory.provides(null)
                    // The copy is identical except for mode 0, so the provided content draws the
                    // list branch and does not recurse into this branch again.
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
                    restart(composer, 56) { CompositionLocalProvider(providedValue, rememberComposableLambda(-1235939025, true, content) as @Composable () -> Unit) }
                }
            }
        }
        return Unit
    }

    companion object {
        // Adds an item that gets top spacing only when an earlier item was already added.
        @JvmStatic
        fun addSpacedItem(hasPrevious: kotlin.jvm.internal.Ref.BooleanRef, scope: LazyListScope, key: String, content: ComposableLambdaImpl) {
            // Only the first added item gets 0; every later item gets 20 of top spacing. The flag
            // is shared across calls through hasPrevious.
            val topSpacing = if (hasPrevious.element) 20f else 0f
            val spacedItem = SpacedItem(topSpacing, content, 1)
            scope.item(key, null, ComposableLambdaImpl(294556919, true, spacedItem) as @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
            // The flag is set only after the item is added, so the first call still sees false.
            hasPrevious.element = true
        }
    }
}
