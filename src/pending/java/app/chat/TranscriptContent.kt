package app.chat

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
import app.chat.RepositoryHost
import app.chat.SessionController
import app.session3.SessionGateway
import app.session3.TranscriptSession
import app.state.ChatSettings
import app.state.PromptStore
import app.state.TurnStore
import app.ui.SpacedItem
import app.ui.unit.Spacing
import app.voice4.VoicePlayer

// Composable body of the conversation transcript. Mode 0 draws the list; any other mode
// provides a composition local and draws the same content again with mode 0.
class TranscriptContent(
    @JvmField val session: TranscriptSession,
    @JvmField val overlayState: O0.E_2,
    @JvmField val conversationId: String,
    @JvmField val selectionState: SelectionState,
    @JvmField val listState: t0.w_2,
    @JvmField val pointerState: O0.a0_2,
    @JvmField val dragState: O0.a0_2,
    @JvmField val isStreaming: Boolean,
    @JvmField val retryFlags: BooleanArray,
    @JvmField val retryController: RetryController,
    @JvmField val retryState: O0.a0_2,
    @JvmField val errorState: O0.a0_2,
    @JvmField val scrollConnection: TranscriptScrollConnection,
    @JvmField val spacing: Spacing,
    @JvmField val turnActions: TurnActions,
    @JvmField val turnStore: TurnStore,
    @JvmField val draftState: O0.a0_2,
    @JvmField val copyHandler: CopyHandler,
    @JvmField val linkHandler: LinkHandler,
    @JvmField val workspaceId: String,
    @JvmField val isReadOnly: Boolean,
    @JvmField val gateway: SessionGateway,
    @JvmField val attachmentLoader: AttachmentLoader,
    @JvmField val expandedState: O0.a0_2,
    @JvmField val turns: List<*>,
    @JvmField val turnStatus: Map<*, *>,
    @JvmField val environment: EnvironmentInfo,
    @JvmField val bridge: BridgeClient,
    @JvmField val modelName: String,
    @JvmField val toolRenderer: ToolRenderer,
    @JvmField val messageStore: TurnStore,
    @JvmField val featureFlags: FeatureFlags,
    @JvmField val userName: String,
    @JvmField val agentName: String,
    @JvmField val onOpenFile: jc.n_2,
    @JvmField val menuTarget: O0.a0_2,
    @JvmField val onOpenLink: jc.k_2,
    @JvmField val fileOpener: FileOpener,
    @JvmField val onSelectTurn: jc.k_2,
    @JvmField val settings: ChatSettings,
    @JvmField val repository: RepositoryHost,
    @JvmField val messageCache: MessageCache,
    @JvmField val locale: String,
    @JvmField val context: Context,
    @JvmField val sandboxId: String,
    @JvmField val approvals: Map<*, *>,
    @JvmField val onApprove: jc.k_2,
    @JvmField val composerState: O0.a0_2,
    @JvmField val onReject: jc.k_2,
    @JvmField val pendingItems: List<*>,
    @JvmField val voicePlayer: VoicePlayer,
    @JvmField val markdownRenderer: MarkdownRenderer,
    @JvmField val baseUrl: String,
    @JvmField val sandboxState: O0.a0_2,
    @JvmField val hintState: O0.a0_2,
    @JvmField val toolResults: Map<*, *>,
    @JvmField val promptStore: PromptStore,
    @JvmField val approvalState: O0.a0_2,
    @JvmField val pendingState: O0.a0_2,
    @JvmField val highlightState: SelectionState,
    @JvmField val remoteRepository: RepositoryHost,
    @JvmField val branchName: String,
    @JvmField val voiceState: O0.a0_2,
    @JvmField val fileChanges: Map<*, *>,
    @JvmField val showTimestamps: Boolean,
    @JvmField val sessionTitle: String,
    @JvmField val menuHost: TranscriptMenuHost,
    @JvmField val turnMetadata: Map<*, *>,
    @JvmField val automationRunner: AutomationRunner,
    @JvmField val artifacts: Map<*, *>,
    @JvmField val stoppedTurnHint: StoppedTurnHintProjection,
    @JvmField val environmentType: String,
    @JvmField val headerState: O0.a0_2,
    @JvmField val footerState: O0.a0_2,
    @JvmField val suggestions: List<*>,
    @JvmField val sessionController: SessionController,
    @JvmField val mode: Int,
) : jc.n_2 {

    // Mode 0 builds the transcript list and its modifier chain; any other mode wraps a copy of
    // this object with mode 0 in a provided value and renders that copy.
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = arg1 as O0.p_2
                // The list is rebuilt only when the low two bits of the flags argument are not
                // exactly 2 or the composer check fails; otherwise the whole body is skipped.
                if (((arg2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    var layoutModifier: a1.r_2 = a1.o_2.a
                    val taggedModifier: a1.r_2 =
                        androidx.compose.ui.platform.a_2.a(layoutModifier, "conversation.transcript")
                    composer.e0(2127476058)
                    // The layout callback is attached only while the session is tracking. When it
                    // is not, the chain keeps the plain base modifier.
                    val tracking = session.isTracking()
                    val empty: O0.U_2 = O0.k_2.a
                    if (tracking) {
                        composer.e0(2127478059)
                        val sessionChanged = composer.i(session)
                        var onPositioned = composer.Q()
                        // This is the same reuse rule used for every cached callback below: the
                        // stored value is rebuilt when one of its keys changed or when the slot
                        // still holds the empty marker, so the first pass always creates one.
                        if (sessionChanged || onPositioned === empty) {
                            onPositioned = SessionLayoutCallback(4, session)
                            composer.p0(onPositioned)
                        }
                        val positionCallback = onPositioned as jc.k_2
                        // Every group opened with e0 is closed here before the next step. The
                        // conditional inner group and its outer group each need their own close.
                        composer.q(false)
                        layoutModifier = androidx.compose.ui.layout.a_2.d(layoutModifier, positionCallback)
                    }
                    composer.q(false)
                    val filledModifier: a1.r_2 =
                        androidx.compose.foundation.layout.d_2.c(taggedModifier.V(layoutModifier), 1.0f)

                    composer.e0(2127487040)
                    // The tap-dismiss action and the padding action later on both wrap
                    // overlayState, with tags 2 and 3. Each is cached on its own so one never
                    // replaces the other.
                    val overlayChanged = composer.g(overlayState)
                    var dismissAction = composer.Q()
                    if (overlayChanged || dismissAction === empty) {
                        dismissAction = OverlayAction(overlayState, 2)
                        composer.p0(dismissAction)
                    }
                    val dismissCallback = dismissAction as jc.a_2
                    composer.q(false)
                    val tapModifier: a1.r_2 =
                        ModifierExtensions.applyInsets(OverlayModifiers.dismissOnTap(filledModifier, dismissCallback))

                    // These three values key the pointer input block, so a change to any of them
                    // restarts the gesture handler. listState, pointerState and dragState only
                    // rebuild the handler object.
                    val pointerKeys = arrayOfNulls<Any>(3)
                    pointerKeys[0] = conversationId
                    pointerKeys[1] = selectionState
                    pointerKeys[2] = session
                    composer.e0(2127494697)
                    val pointerKeysChanged = composer.i(session) or composer.g(listState) or
                        composer.g(pointerState) or composer.g(dragState) or composer.g(conversationId)
                    // selectionState is compared separately from the other keys. It still counts
                    // as a change that rebuilds the handler.
                    val pointerChanged = composer.i(selectionState) or pointerKeysChanged
                    var pointerHandler = composer.Q()
                    if (pointerChanged || pointerHandler === empty) {
                        val handler = TranscriptPointerHandler(
                            session, listState, pointerState, conversationId, selectionState, dragState,
                        )
                        composer.p0(handler)
                        pointerHandler = handler
                    }
                    val transcriptPointerHandler = pointerHandler as PointerInputEventHandler
                    composer.q(false)
                    val pointerModifier: a1.r_2 = t1.B_2.d(tapModifier, pointerKeys, transcriptPointerHandler)

                    composer.e0(2127537632)
                    // The retry condition depends on streaming, the retry flags, the controller
                    // and the three states. A change to any of them yields a new condition object.
                    val canRetryChanged = composer.h(isStreaming) or composer.i(retryFlags) or
                        composer.i(retryController) or composer.g(retryState) or composer.g(errorState) or
                        composer.g(listState)
                    var canRetry = composer.Q()
                    if (canRetryChanged || canRetry === empty) {
                        val condition = RetryCondition(
                            isStreaming, retryFlags, retryController, listState, retryState, errorState, 4,
                        )
                        composer.p0(condition)
                        canRetry = condition
                    }
                    val canRetryCallback = canRetry as jc.a_2
                    val onRetryChanged =
                        ComposeGroups.switchGroupChanged(2127555835, composer, conversationId, false) or
                            composer.i(retryController)
                    var onRetry = composer.Q()
                    if (onRetryChanged || onRetry === empty) {
                        onRetry = RetryAction(conversationId, retryController, 2)
                        composer.p0(onRetry)
                    }
                    val onRetryCallback = onRetry as jc.a_2
                    composer.q(false)

                    // Retry gesture on the list, keyed on the latest callbacks.
                    composer.e0(739483513)
                    val canRetryState: O0.a0_2 = O0.b_2.G(canRetryCallback, composer)
                    val onRetryState: O0.a0_2 = O0.b_2.G(onRetryCallback, composer)
                    composer.e0(2082190750)
                    val retryHandlerChanged =
                        composer.g(canRetryState) or composer.g(listState) or composer.g(onRetryState)
                    var retryHandler = composer.Q()
                    if (retryHandlerChanged || retryHandler === empty) {
                        // The handler is keyed on the state holders, not on the callbacks, so it
                        // survives recompositions that only swap the callbacks.
                        retryHandler = PullToRetryHandler(listState, canRetryState, onRetryState)
                        composer.p0(retryHandler)
                    }
                    val retryPointerHandler = retryHandler as PointerInputEventHandler
                    composer.q(false)
                    val retryModifier: a1.r_2 = t1.B_2.b(pointerModifier, listState, retryPointerHandler)
                    // This closes group 739483513. Group 2082190750 was closed just before.
                    composer.q(false)

                    // Nested scroll is attached after the retry gesture, so the scroll connection
                    // wraps the whole gesture chain.
                    val scrollModifier: a1.r_2 =
                        androidx.compose.ui.input.nestedscroll.a_2.a(retryModifier, scrollConnection, null)
                    // Top padding is dropped to 0 when a banner is shown and is 12 otherwise.
                    val topPadding = if (session.banner != null) 0f else 12f
                    composer.e0(2127577695)
                    val paddingOverlayChanged = composer.g(overlayState)
                    var paddingAction = composer.Q()
                    if (paddingOverlayChanged || paddingAction === empty) {
                        paddingAction = OverlayAction(overlayState, 3)
                        composer.p0(paddingAction)
                    }
                    val paddingCallback = paddingAction as jc.a_2
                    composer.q(false)
                    val contentPadding = TranscriptPadding(topPadding, paddingCallback)
                    // Items are arranged with a spacing of 0; gaps between items come from
                    // addSpacedItem instead.
                    val arrangement: r0.f_2 = r0.i_2.i(0)

                    composer.e0(2127604139)
                    // Every input that TurnListContent captures is listed here. Leaving one out
                    // would let a stale item builder keep rendering old data.
                    val itemsChanged = composer.i(session) or composer.g(spacing) or composer.g(turnActions) or
                        composer.g(turnStore) or composer.g(conversationId) or composer.g(draftState) or
                        composer.i(retryController) or composer.i(copyHandler) or composer.i(linkHandler) or
                        composer.g(workspaceId) or composer.h(isReadOnly) or composer.i(gateway) or
                        composer.i(attachmentLoader) or composer.g(expandedState) or composer.i(turns) or
                        composer.i(turnStatus) or composer.i(environment) or composer.i(bridge) or
                        composer.g(modelName) or composer.i(toolRenderer) or composer.g(messageStore) or
                        composer.i(featureFlags) or composer.g(userName) or composer.g(agentName) or
                        composer.g(onOpenFile) or composer.g(menuTarget) or composer.g(onOpenLink) or
                        composer.i(fileOpener) or composer.g(onSelectTurn) or composer.g(settings) or
                        composer.i(repository) or composer.i(messageCache) or composer.g(locale) or
                        composer.i(context) or composer.g(sandboxId) or composer.i(approvals) or
                        composer.g(onApprove) or composer.g(composerState) or composer.g(onReject) or
                        composer.i(pendingItems) or composer.g(pointerState) or composer.g(voicePlayer) or
                        composer.g(markdownRenderer) or composer.g(baseUrl) or composer.g(sandboxState) or
                        composer.g(hintState) or composer.h(isStreaming) or composer.i(toolResults) or
                        composer.g(promptStore) or composer.g(approvalState) or composer.g(pendingState) or
                        composer.i(highlightState) or composer.i(remoteRepository) or composer.g(branchName) or
                        composer.g(voiceState) or composer.i(fileChanges) or composer.h(showTimestamps) or
                        composer.g(sessionTitle) or composer.i(menuHost) or composer.i(turnMetadata) or
                        composer.i(automationRunner) or composer.i(artifacts) or composer.i(stoppedTurnHint) or
                        composer.g(environmentType) or composer.g(headerState) or composer.g(footerState) or
                        composer.i(suggestions) or composer.g(sessionController) or composer.g(listState)
                    var itemsContent = composer.Q()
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
                        composer.p0(turnList)
                        itemsContent = turnList
                    }
                    val listContent = itemsContent as jc.k_2
                    composer.q(false)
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
                val composer = arg1 as O0.p_2
                if (((arg2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    // The local is provided with a null value for the nested content.
                    val providedValue: O0.q0_2 = j0.p0_2.a.a(null)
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
                    O0.b_2.a(providedValue, W0.e_2.e(-1235939025, composer, content), composer, 56)
                }
            }
        }
        return Unit
    }

    companion object {
        // Adds an item that gets top spacing only when an earlier item was already added.
        @JvmStatic
        fun addSpacedItem(hasPrevious: kotlin.jvm.internal.s_2, scope: t0.g_2, key: String, content: W0.d_2) {
            // Only the first added item gets 0; every later item gets 20 of top spacing. The flag
            // is shared across calls through hasPrevious.
            val topSpacing = if (hasPrevious.a) 20f else 0f
            val spacedItem = SpacedItem(topSpacing, content, 1)
            t0.g_2.l(scope, key, W0.d_2(spacedItem, true, 294556919), 2)
            // The flag is set only after the item is added, so the first call still sees false.
            hasPrevious.a = true
        }
    }
}
