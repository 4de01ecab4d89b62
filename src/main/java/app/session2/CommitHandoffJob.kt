package app.session2

import app.cache2.BatchWriteCallable
import app.cache.entity.VmSessionEntity
import app.cache2.VmDao
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.VmHistoryScope
import app.cytalio.ColumnLists

/**
 * Commits a turn as the latest for a session, but only while the stored turn still matches the
 * revision this job was created with.
 */
internal class CommitHandoffJob(
    private val scope: VmHistoryScope,
    private val turnId: String,
    private val cacheContext: AsrRepositoryImpl,
    private val revision: Long,
) {
    suspend fun run(dao: VmDao): Boolean {
        val turn = dao.getLatestTurn(scope.namespace, scope.sessionID, turnId) ?: return false
        // A newer revision means another writer got there first, so this job gives up without
        // writing.
        if (turn.revision != revision) return false
        if (!cacheContext.localStore.refreshItems(dao, turn)) return false
        // A turn with no announced revision counts as 0 and passes; one that a notification
        // announced past this revision is skipped.
        if ((turn.notifiedRevision ?: 0L) > revision) return false
        val session = dao.getSession(scope.namespace, scope.sessionID) as VmSessionEntity? ?: return false
        dao.database.runInTransaction {
            dao.deactivateTurn(scope.namespace, scope.sessionID, turnId)
            dao.database.runInTransaction(BatchWriteCallable(dao, ColumnLists.listOf(turn.copy(isActive = true)), 0))
        }
        // The session generation is bumped only after the transaction above has run.
        dao.upsertSession(session.copy(generation = session.generation + 1))
        AppLogger.log(LogLevel.INFO, "Corvia.Cache", "vm_handoff sid=${scope.sessionID} turn=$turnId committed=true revision=$revision generation=${turn.generation}", null)
        return true
    }
}

/**
 * Marks every cached generation of the turn inactive (the DAO's statement
 * `UPDATE vm_turns SET isActive = 0 WHERE namespace = ? AND sessionID = ? AND turnID = ?`).
 */
internal fun VmDao.deactivateTurn(namespace: String, sessionID: String, turnID: String): Int {
    val statement = sessionQuery.acquire()
    try {
        statement.bindString(1, namespace)
        statement.bindString(2, sessionID)
        statement.bindString(3, turnID)
        return statement.executeUpdateDelete()
    } finally {
        sessionQuery.release(statement)
    }
}
