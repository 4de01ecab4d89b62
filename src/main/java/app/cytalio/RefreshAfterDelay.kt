/*
 * When the conversation has an unread focus id, this fetches it through FetchAction within five
 * seconds, clearing the sending flag first. Afterwards it rebuilds the view model's state, but
 * only if that id is still the focus.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyListState as LazyKeyProvider
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

internal class RefreshAfterDelay(
    private val state: QbotConversationState,
    private val store: QbotConversationViewModel,
    private val sending: MutableState<Boolean>,
    private val session: LazyKeyProvider,
    private val messages: MutableState<TaskListState>,
    private val overrideOrNull: MutableState<Any>,
    private val draft: MutableState<Any>,
    private val exposure: MutableState<Any>,
    private val continuation: MutableState<Any>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Without a focus id it returns at once: sending is not cleared and nothing is rebuilt.
        val requested = state.unreadFocusId
            ?: return
        try {
            sending.setFlag(false)
            // After 5000 ms withTimeout cancels the fetch and throws; the exception escapes once
            // finally has run.
            withTimeout(5_000) {
                FetchAction(
                    id = requested,
                    session = session,
                    store = store,
                    messages = messages,
                    overrideOrNull = overrideOrNull,
                    draft = draft,
                    exposure = exposure,
                    continuation = continuation,
                )()
            }
        } finally {
            // Runs after success, timeout or error alike. If another request changed the focus
            // meanwhile, the rebuild is skipped.
            if (store.state.value.unreadFocusId == requested) {
                store.rebuildState()
            }
        }
    }
}
