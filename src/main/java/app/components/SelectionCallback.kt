package app.components

import androidx.compose.runtime.MutableState
import app.chat.ChatViewModel
import app.chat.SessionHeader

/**
 * The date list's group action, picked by [kind]; 28 expands or collapses the group of [key] (a header's title) in
 * [expandedKeys]. The selection ([selectedIds] of [items]) is the one it was built over; it is rebuilt when they change.
 */
class SelectionCallback(
    private val selectedIds: Set<*>,
    private val viewModel: ChatViewModel,
    private val items: List<*>,
    private val expandedKeys: MutableState<*>,
    private val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(key: Any?): Any? {
        val state = expandedKeys as MutableState<Set<Any?>>
        val title = (key as? SessionHeader)?.title ?: key
        state.value = if (title in state.value) state.value - title else state.value + title
        return Unit
    }
}
