/*
 * Decides whether a source event is already recorded for a namespace and session in the local
 * store. With a turn ID, it reads the latest turn for that ID and requires it to be finished.
 * Without one, it runs a single EXISTS query that matches any of several identifiers across
 * vm_turns and vm_items.
 */
package app.session2

import android.os.CancellationSignal
import app.cache2.VmDao
import androidx.room.RoomSQLiteQuery
import app.model.VmHistoryScope
import app.model.VmSourceIdentity

internal suspend fun VmDao.turnExistenceCheck(request: VmSourceIdentity, context: VmHistoryScope): Boolean {
    if (request.vmTurnID != null) {
        val latestTurn = getLatestTurn(context.namespace, context.sessionID, request.vmTurnID)
        // A turn that exists but is still in progress returns false. It counts only when complete
        // is set or its status is completed, failed or interrupted.
        return latestTurn != null && (latestTurn.complete || latestTurn.status in setOf("completed", "failed", "interrupted"))
    } else {
        val namespace = context.namespace
        val sessionID = context.sessionID
        val turnId = request.eventID
        val turnUuid = request.uuid
        val messageId = request.canonicalMessageID
        val toolId = request.toolUseID
        val requestIds = request.requestID
        // There are 24 placeholders, three per sub-select: namespace, session, then one
        // identifier. A null identifier is bound as SQL NULL, and "= NULL" is never true, so that
        // branch matches nothing.
        val statement = RoomSQLiteQuery.acquire(
            "SELECT EXISTS(SELECT 1 FROM vm_turns WHERE namespace=? AND sessionID=? AND inputEventID=? UNION ALL SELECT 1 FROM vm_turns WHERE namespace=? AND sessionID=? AND inputUUID=? UNION ALL SELECT 1 FROM vm_turns WHERE namespace=? AND sessionID=? AND inputCanonicalID=? UNION ALL SELECT 1 FROM vm_turns WHERE namespace=? AND sessionID=? AND terminalUUID=? UNION ALL SELECT 1 FROM vm_items WHERE namespace=? AND sessionID=? AND sourceUUID=? UNION ALL SELECT 1 FROM vm_items WHERE namespace=? AND sessionID=? AND canonicalMessageID=? UNION ALL SELECT 1 FROM vm_items WHERE namespace=? AND sessionID=? AND toolUseID=? UNION ALL SELECT 1 FROM vm_items WHERE namespace=? AND sessionID=? AND requestID=? LIMIT 1)",
            24,
        ).apply {
            bindString(1, namespace)
            bindString(2, sessionID)
            when (turnId) {
                null -> bindNull(3)
                else -> bindString(3, turnId)
            }
            bindString(4, namespace)
            bindString(5, sessionID)
            when (turnUuid) {
                null -> bindNull(6)
                else -> bindString(6, turnUuid)
            }
            bindString(7, namespace)
            bindString(8, sessionID)
            when (messageId) {
                null -> bindNull(9)
                else -> bindString(9, messageId)
            }
            bindString(10, namespace)
            bindString(11, sessionID)
            // The event UUID is checked against the input UUID, the terminal UUID and the item
            // source UUID. The canonical message ID is checked against both the turn table and the
            // item table.
            when (turnUuid) {
                null -> bindNull(12)
                else -> bindString(12, turnUuid)
            }
            bindString(13, namespace)
            bindString(14, sessionID)
            when (turnUuid) {
                null -> bindNull(15)
                else -> bindString(15, turnUuid)
            }
            bindString(16, namespace)
            bindString(17, sessionID)
            when (messageId) {
                null -> bindNull(18)
                else -> bindString(18, messageId)
            }
            bindString(19, namespace)
            bindString(20, sessionID)
            when (toolId) {
                null -> bindNull(21)
                else -> bindString(21, toolId)
            }
            bindString(22, namespace)
            bindString(23, sessionID)
            when (requestIds) {
                null -> bindNull(24)
                else -> bindString(24, requestIds)
            }
        }
        // Runs through Room's coroutine execute outside a transaction, and the callable's result
        // is cast to Boolean.
        return androidx.room.CoroutinesRoom.execute(this.database, false, CancellationSignal(), app.cache2.CursorCallable(this, statement, 26)) as Boolean
    }
}
