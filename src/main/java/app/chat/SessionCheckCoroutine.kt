/*
 * Asks the view model whether access is denied for the session's thread id and writes the answer
 * into the given Boolean state.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.ConversationThread

internal class SessionCheckCoroutine(
    private val viewModel: ConversationViewModel,
    private val session: ConversationThread,
    private val targetState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        this@SessionCheckCoroutine.targetState.value = this@SessionCheckCoroutine.viewModel.checkAccessDenied(this@SessionCheckCoroutine.session.threadId)
    }
}
