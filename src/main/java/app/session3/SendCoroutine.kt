/*
 * Sends one user message through the owner's repository to the thread's threadId and returns the
 * repository's result. It does not change any controller state.
 */
package app.session3

import app.model.CommandResult
import app.model.ConversationThread
import app.model.OutgoingUserMessage
import kotlinx.coroutines.CoroutineScope

internal class SendCoroutine(
    private val owner: ChatTurnController,
    private val request: ConversationThread,
    private val message: OutgoingUserMessage,
) : suspend (CoroutineScope) -> CommandResult {

    /**
     * Returns the server's receipt of the message.
     */
    override suspend fun invoke(scope: CoroutineScope): CommandResult {
        return owner.repository.sendMessage(request.threadId, message)
    }
}
