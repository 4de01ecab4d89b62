/*
 * Runs a delete task keyed by one conversation id against the conversation DAO's database through
 * Flows.execute.
 */
package app.voice3

import app.cache2.ConversationDao
import app.cache2.StringDeleteTask
import app.dbsupport.Flows

class ReplaceConversationWrite(
    private val conversationId: String,
) {
    suspend fun run(dao: ConversationDao) {
        Flows.execute(dao.database, StringDeleteTask(dao, conversationId, 7))
    }
}
