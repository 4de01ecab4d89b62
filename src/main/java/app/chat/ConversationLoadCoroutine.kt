/*
 * Turns the session, history and paging state into a snapshot flow and collects it with one
 * collector wired to the view, the scroller, the focus manager and several UI flags. Because
 * collect is called once with a single collector instance, anything that collector holds lasts
 * across all emissions. The noMoreOlder state goes to both sides: as noMoreOlder to the flow's
 * producer and as composerFocusedState to the collector.
 */
package app.chat

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusManager as ModifierHolder
import app.chat.SessionComposerState as ComposerState3
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.loadConversation(
    selectedSessionId: StateCell,
    conversationRepository: ComposerState,
    historyLoading: StateCell,
    historyError: StateCell,
    historyMessages: StateCell,
    isLoadingOlder: MutableState<Boolean>,
    noMoreOlder: MutableState<Boolean>,
    pendingScrollToBottom: MutableState<Boolean>,
    view: View,
    scrollerState: AnimatedFloat,
    density: ModifierHolder,
    haptic: ComposerState3,
    selection: MutableState<Boolean>,
    onNotFound: MutableState<Boolean>,
    noMoreHistory: MutableState<Boolean>,
    showArtifactPanel: MutableState<Boolean>,
    showProjectSheet: MutableState<Boolean>,
    pendingAction: MutableState<(() -> Unit)?>
) {
    // Plain flags that are not snapshot state, created once per call and shared only with the
    // collector, so writing them causes no recomposition or re-emission.
    val firstInFlight = Ref.BooleanRef()
    val pendingClearLegacySeed = Ref.BooleanRef()
    // Re-emits whenever the observed session state changes.
    val legacySelectionTask = snapshotFlow(
        AppMutationDispatcher(
            sourceSessionId = selectedSessionId,
            repository = conversationRepository,
            historyLoading = historyLoading,
            historyError = historyError,
            historyMessages = historyMessages,
            isLoadingOlder = isLoadingOlder,
            noMoreOlder = noMoreOlder,
            pendingScrollToBottom = pendingScrollToBottom
        )
    )

    // Suspends for as long as the scope lives, since a snapshot flow does not complete on its own.
    legacySelectionTask.collect(
        ImeFocusCollector(
            view = view,
            pendingClearRef = pendingClearLegacySeed,
            keyboardVisibleRef = firstInFlight,
            imeAnimator = scrollerState,
            softwareKeyboardController = density,
            composerHost = haptic,
            composerFocusedState = noMoreOlder,
            imeVisibleState = selection,
            isSendingState = onNotFound,
            isDisabledState = noMoreHistory,
            focusRequestedState = showArtifactPanel,
            focusState = showProjectSheet,
            onFocusCleared = pendingAction
        )
    )
}
