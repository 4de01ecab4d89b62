/*
 * Clears a table through the conversation DAO by running TableClearTask inside a Room transaction,
 * set by the true flag, and returns Unit when it finishes.
 */
package app.session2

import app.cache2.ConversationDao
import androidx.room.CoroutinesRoom
import app.cache2.ClearTableTask as TableClearTask

class SessionFlowCoroutine(
    private val session: ConversationDao
) {
    suspend fun invokeSuspend(): Any? {
        CoroutinesRoom.execute(session.database, true, TableClearTask(session, 2))
        return Unit
    }
}
