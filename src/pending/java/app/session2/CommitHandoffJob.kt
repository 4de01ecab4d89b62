package app.session2

import app.cache2.BatchWriteCallable
import app.cache2.StringUpdateTask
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
    private val cacheContext: CacheContext,
    private val revision: Long,
) {
    suspend fun run(dao: VmDao): Boolean {
        val turn = dao.getLatestTurn(scope.namespace, scope.sessionID, turnId) ?: return false
        // A newer revision means another writer got there first, so this job gives up without
        // writing.
        if (turn.revision != revision) return false
        if (!cacheContext.loader.canCommit(dao, turn)) return false
        // A turn with no end time counts as 0 and passes; one that ended after this revision is
        // skipped.
        if ((turn.endedAt ?: 0L) > revision) return false
        val session = dao.getSession(scope.namespace, scope.sessionID) ?: return false
        RoomKt.runInTransaction(dao.database, StringUpdateTask(dao, scope.namespace, scope.sessionID, turnId))
        RoomKt.runInTransaction(dao.database, BatchWriteCallable(dao, ColumnLists.listOf(turn.copy(isLatest = true)), 0))
        // The session generation is bumped only after both transactions above have run.
        dao.withTransaction(session.copy(generation = session.generation + 1))
        AppLogger.log(LogLevel.INFO, "Corvia.Cache", "vm_handoff sid=${scope.sessionID} turn=$turnId committed=true revision=$revision generation=${turn.seq}", null)
        return true
    }
}
