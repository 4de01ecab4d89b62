package app.chat

import androidx.compose.foundation.lazy.LazyListState
import app.conversation.ConversationState

// The chat screen's scroll to its anchor (CollectFlowAction), written from its calls.

/** The chat screen's scroll owner: it moves the list to the anchor the screen's states give. */
internal class ChatScreenState {
    /** The anchor last scrolled to, so an unchanged anchor does not scroll again. */
    var lastAnchor: Int? = null
        private set

    suspend fun scrollTo(listState: LazyListState, anchor: Int?) {
        if (anchor == null || anchor == lastAnchor) return
        lastAnchor = anchor
        listState.scrollToItem(anchor)
    }
}

/**
 * The list index to scroll to: the requested index while a scroll request is held, else the last message while the
 * list follows the conversation's end; none while the first page loads. Guesses: the request is an index, the
 * follow flag a Boolean and the messages a list.
 */
internal fun scrollAnchor(
    listState: LazyListState,
    screen: ChatScreenState,
    messages: Any?,
    conversation: ConversationState,
    scrollRequest: Any?,
    follow: Any?,
): Int? {
    if (conversation.loading) return null
    val count = (messages as? List<*>)?.size ?: listState.layoutInfo.totalItemsCount
    (scrollRequest as? Int)?.let { return it.coerceIn(0, maxOf(count - 1, 0)) }
    return if (follow == true && count > 0) count - 1 else null
}
