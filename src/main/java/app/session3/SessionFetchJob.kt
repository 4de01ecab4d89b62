/*
 * Fetches a thread's conversation config from the session's repository using the request's thread
 * id.
 */
package app.session3

import app.model.ConversationThread

internal class SessionFetchJob(
    private val session: ChatSession,
    private val request: ConversationThread,
) {
    suspend fun run(): ConversationThread = session.threadRepository.fetchConversationConfig(request.threadId)
}
