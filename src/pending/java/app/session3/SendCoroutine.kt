package app.session3

import app.model.ConversationThread
import app.model.OutgoingUserMessage
import kotlinx.coroutines.CoroutineScope

internal class SendCoroutine(
    private val owner: ChatTurnController,
    private val request: ConversationThread,
    private val message: OutgoingUserMessage,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Returns the repository result untyped; callers must cast it themselves.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return owner.repository.sendMessage(request.threadId, message)
    }
}
