package app.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.chat.ChatViewModel

/** The message list's loading state, read on each recomposition (MessageListContent). */
class ListStatus(@JvmField val isLoading: Boolean, @JvmField val hasMore: Boolean)

/** The chat's message list in the Java call form of its callers. */
object MessageList {
    /**
     * The list's [content] with a loading line while [loading] and a "Load more" button while [hasMore], which runs
     * [onLoadMore] and asks the view model for more threads. Guess: no file shows the body; the item callbacks reach
     * nothing that draws rows, the count and flags are not read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun show(viewModel: ChatViewModel, onLoadMore: () -> Any?, onSession: (Any?) -> Any?, onNavigate: (Any?) -> Any?,
        content: Function2<*, *, *>, modifier: Modifier, count: Int, scrolled: Boolean, loading: Boolean,
        hasMore: Boolean, onItem: (Any?) -> Any?, flag: Boolean, onState: Any?, enabled: Boolean,
        composer: Composer, changed: Int, changed1: Int, defaults: Int) {
        app.navigation.restartGroup(composer, 0x7f0b1a20, changed, { c: Composer, _: Int ->
            show(viewModel, onLoadMore, onSession, onNavigate, content, modifier, count, scrolled, loading, hasMore,
                onItem, flag, onState, enabled, c, changed or 1, changed1, defaults)
        }) {
            Column(modifier) {
                @Suppress("UNCHECKED_CAST")
                (content as @Composable () -> Unit)()
                if (loading) Text("Loading…")
                if (hasMore && !loading) TextButton(onClick = { onLoadMore(); viewModel.loadMoreThreads() }) { Text("Load more") }
            }
        }
    }
}
