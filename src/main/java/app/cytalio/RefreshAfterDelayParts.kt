package app.cytalio

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

// What the RefreshAfterDelay (the unread jump's scroll) calls, written (no file
// holds it); guesses from its names and comments.

/** Sets a flag's state (the follow flag the unread jump clears first). */
internal fun MutableState<Boolean>.setFlag(value: Boolean) = app.ui3.setFlag(this, value)

/**
 * The unread jump's fetch: the conversation list [session] scrolls to the item [id] where the view model's items
 * ([store]) hold it; nothing when they don't. The other states ride along unread (no file shows what they hold).
 */
internal class FetchAction(
    private val id: String,
    private val session: LazyListState,
    private val store: QbotConversationViewModel,
    messages: MutableState<TaskListState>,
    overrideOrNull: MutableState<Any>,
    draft: MutableState<Any>,
    exposure: MutableState<Any>,
    continuation: MutableState<Any>,
) {
    suspend operator fun invoke() {
        val index = store.state.value.items.indexOfFirst { it.item.id == id }
        if (index >= 0) session.scrollToItem(index)
    }
}
