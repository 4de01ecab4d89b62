/*
 * Copies the cloud snapshot's pinned flag into the local row inside a transaction. Only when no
 * local thread exists for threadId, the snapshot is converted to columns and passed to TaskSyncer
 * with the current time.
 */
package app.session2

import app.cache2.BooleanUpdateTask
import app.cache2.ConversationDao
import app.model.ConversationThread
import app.cytalio.ColumnLists
import app.room2.RoomCoroutines

internal suspend fun CacheRefreshSuspend(
        session: ConversationDao,
        threadId: String,
        snapshot: ConversationThread
) {
    val cloudIsPinned = snapshot.isPinned
    RoomCoroutines.withTransaction(
            session.database,
            app.cache2.BooleanUpdateTask(session, cloudIsPinned, threadId)
    )

    val localRequest = session.getThread(threadId)
    if (localRequest == null) {
        val local = app.cytalio.ColumnLists.toColumns(snapshot)
        TaskSyncer.syncPendingTasks(session, local, System.currentTimeMillis(), null, null)
    }
}
