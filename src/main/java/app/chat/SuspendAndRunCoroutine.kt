package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState
import app.session3.WindowPositioner
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SuspendAndRunCoroutine(
    private val entry: WindowPositioner,
    private val flag: Boolean,
    private val controller: SessionController,
    private val state: MutableState<*>,
    private val text: String,
    private val listState: LazyListState,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only forwards its captured arguments, letting the call run as a coroutine body launched
        // elsewhere.
        SessionTasks.run(entry, flag, controller, state, text, listState)
    }
}

// The step SuspendAndRunCoroutine runs (ReturnToLatestAction, kind 1).

/** The session's return-to-latest steps that run in a coroutine. */
internal object SessionTasks {
    /**
     * After the caller has marked the tail-follow [state], released [positioner] and stopped the session's
     * stream: takes the list back to its newest turn (animated when [animate]) through
     * [ConversationDetailScreen.tailFollowManual], which asks [controller] for the latest page when it was paged
     * back. [sessionId] is the id logged.
     */
    suspend fun run(
        positioner: WindowPositioner,
        animate: Boolean,
        controller: SessionController,
        state: MutableState<*>,
        sessionId: String,
        listState: LazyListState,
    ) {
        @Suppress("UNCHECKED_CAST")
        ConversationDetailScreen.tailFollowManual(positioner, animate, controller, state as MutableState<Any?>, sessionId, listState)
    }
}
