package app.chat

import androidx.compose.runtime.MutableState
import app.data.AppSession
import app.session3.ChatSession

/**
 * The message list's update action (MessageListContent remembers it; [kind] is R8's merged kind): the updated item
 * becomes the selection and the draft is cleared. Guess from its name and the states it captures: no file shows it.
 */
class SessionUpdate(val session: ChatSession, val appSession: AppSession, val viewModel: ChatViewModel,
    val selectedState: MutableState<Any?>, val draftState: MutableState<Any?>, val kind: Int, val flag: Boolean) :
    (Any?) -> Unit {
    override fun invoke(item: Any?) {
        selectedState.value = item
        draftState.value = null
    }
}
