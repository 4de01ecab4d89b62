package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// What the composer's keyboard sync (ConversationLoadCoroutine) reads, written from
// its call and from the collector it feeds (ImeFocusCollector).

/** One keyboard measure in px, as the composer's insets hand it on. */
internal typealias StateCell = State<Int>

/**
 * The composer's keyboard snapshot that ImeFocusCollector follows: the frame of the four bottoms (the keyboard's
 * current, start and target bottom, and the navigation bar's) and the three composer flags in the order the
 * collector reads them (the composer is empty, it is focused, a close is asked for). Guesses: which flag each
 * state holds (the collector's second is its focus flag, which the sync hands it as well); the empty check is the
 * composer's text together with the first flag.
 */
internal class AppMutationDispatcher(
    private val sourceSessionId: StateCell,
    private val repository: ComposerState,
    private val historyLoading: StateCell,
    private val historyError: StateCell,
    private val historyMessages: StateCell,
    private val isLoadingOlder: MutableState<Boolean>,
    private val noMoreOlder: MutableState<Boolean>,
    private val pendingScrollToBottom: MutableState<Boolean>,
) : () -> Pair<ImeAnimationFrame, Triple<Boolean, Boolean, Boolean>> {
    override fun invoke(): Pair<ImeAnimationFrame, Triple<Boolean, Boolean, Boolean>> = Pair(
        ImeAnimationFrame(sourceSessionId.value, historyLoading.value, historyError.value, historyMessages.value),
        Triple(repository.input.text.isEmpty() && isLoadingOlder.value, noMoreOlder.value, pendingScrollToBottom.value),
    )
}
