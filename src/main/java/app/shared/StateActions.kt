package app.shared

import androidx.compose.runtime.MutableState
import app.chat.ChatViewModel
import app.model.ConversationThread

/** Turns a screen's flag on ([kind] 9: the conversation route's detail was shown). */
class StateFlagAction(val state: MutableState<Boolean>, val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}

/** Sets a screen's state to the value handed in ([kind] 8: the task a draft screen selected). */
class StateValueSetter<T>(val state: MutableState<T>, val kind: Int) : (T) -> Unit {
    override fun invoke(value: T) {
        state.value = value
    }
}

/**
 * Leaves a screen once for a thread that went away ([kind] 13: the conversation's thread was deleted): the thread
 * leaves the view model's list and [onBack] runs, the first time only ([consumed] keeps that for the entry).
 */
class BackAwareAction(
    val viewModel: ChatViewModel,
    val onBack: () -> Unit,
    val consumed: MutableState<Boolean>,
    val kind: Int,
) : (ConversationThread) -> Unit {
    override fun invoke(thread: ConversationThread) {
        if (consumed.value) return
        consumed.value = true
        viewModel.removeThread(thread.id)
        onBack()
    }
}
