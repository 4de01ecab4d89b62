/*
 * Runs a ResultSaveLambda inside one database transaction and returns whatever it stored in a
 * fresh result cell, or null if it stored nothing.
 */
package app.session2

import app.cache2.ConversationDao
import androidx.room.withTransaction
import kotlin.jvm.internal.Ref

class RunWithResultCoroutine(
    private val cache: ChatMonitor,
    private val key: String,
    private val options: PageDirection,
    private val callback: ApprovalSubmitFunction,
    private val lengthRef: Ref.IntRef,
    private val bodyRef: Ref.IntRef
) : suspend (ConversationDao) -> Any? {
    override suspend fun invoke(dao: ConversationDao): Any? {
        val resultRef = Ref.ObjectRef<Any?>()
        val saveResult = ResultSaveLambda(
            resultRef, cache, dao, key, options, callback, lengthRef, bodyRef
        )
        dao.database.withTransaction { saveResult.invoke() }
        // Read only after the transaction has finished, so the value comes from a completed run.
        return resultRef.element
    }
}
