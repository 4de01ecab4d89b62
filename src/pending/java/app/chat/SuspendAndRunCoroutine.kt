package app.chat

import androidx.compose.runtime.MutableState
import app.lists.ChatListState
import com.alnevio.mobile.data.local.SessionEntry
import kotlinx.coroutines.CoroutineScope

class SuspendAndRunCoroutine(
    private val entry: SessionEntry,
    private val flag: Boolean,
    private val controller: SessionController,
    private val state: MutableState<*>,
    private val text: String,
    private val listState: ChatListState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only forwards its captured arguments, letting the call run as a coroutine body launched
        // elsewhere.
        SessionTasks.run(entry, flag, controller, state, text, listState)
    }
}
