/*
 * Takes a DAO and runs a StringDeleteTask for the message, with the fixed argument 1, through
 * Flows.performSuspending on the DAO's database.
 */
package app.session2

import app.cache2.ConversationDao
import app.cache2.StringDeleteTask

class CollectFlowCoroutine(
    private val message: String,
) : suspend (ConversationDao) -> Unit {
    override suspend fun invoke(dao: ConversationDao) {
        val database = dao.database
        Flows.performSuspending(database, StringDeleteTask(dao, message, 1))
    }
}
