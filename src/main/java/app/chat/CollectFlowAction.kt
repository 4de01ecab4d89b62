/*
 * Turns the chat's scroll inputs into scroll actions. The snapshot flow reruns scrollAnchor
 * whenever any state it reads changes: list state, screen, messages, conversation, scroll request
 * or follow flag. distinctUntilChanged drops repeated anchors, so screen.scrollTo runs only when
 * the anchor really changes.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.conversation.ConversationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.foundation.lazy.LazyListState

internal class CollectFlowAction(
    private val listState: LazyListState,
    private val screen: ChatScreenState,
    private val messagesState: MutableState<Any?>,
    private val conversation: ConversationState,
    private val scrollRequestState: MutableState<Any?>,
    private val followState: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (snapshotFlow {
                scrollAnchor(listState, screen, messagesState.value, conversation, scrollRequestState.value, followState.value)
            }).distinctUntilChanged().collect { anchor ->
            screen.scrollTo(listState, anchor)
        }
    }
}
