package app.session2

import app.cache2.ConversationDao
import app.cache2.TableClearTask

class SessionFlowCoroutine(
    private val session: ConversationDao
) {
    /**
     * Runs TableClearTask against the conversation database, then returns Unit.
     */
    suspend fun invokeSuspend(): Any? {
        ce.b_2.p(session.getDatabase(), TableClearTask(session, 2))
        return Unit
    }
}
