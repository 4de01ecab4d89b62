package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.conversation.ConversationState
import kotlinx.coroutines.CoroutineScope

internal class CollectFlowAction(
    private val listState: t0.w_2,
    private val screen: ChatScreenState,
    private val messagesState: MutableState<Any?>,
    private val conversation: ConversationState,
    private val scrollRequestState: MutableState<Any?>,
    private val followState: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // snapshotFlow reads all five states inside its block, so a change to any of them
        // recomputes the anchor.
        Ed.x_2.l(
            snapshotFlow {
                scrollAnchor(listState, screen, messagesState.value, conversation, scrollRequestState.value, followState.value)
            },
        ).collect { anchor ->
            screen.scrollTo(listState, anchor)
        }
    }
}
