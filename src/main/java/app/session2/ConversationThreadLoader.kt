/*
 * Reads every cached conversation thread row whose id does not start with "qas:" in one fixed
 * order. It converts the rows to ConversationThread through ChatMonitor, removes threads that have
 * local web, and narrows the rest with AppUtils.filterThreadsForEnvironment. The list keeps the
 * query's order through each step.
 */
package app.session2

import android.os.CancellationSignal
import app.cache.entity.CachedConversationThreadEntity
import app.cache2.ConversationDao
import app.cache2.RoomQueryCallable
import app.core.AppUtils
import androidx.room.RoomSQLiteQuery
import app.model.ConversationThread
import app.model.EnvironmentType

/**
 * Loads conversation threads, dropping "qas:" threads and local-web threads,
 * and filters the rest for the given environment. Returns null when nothing remains.
 */
private class ConversationThreadLoader(
    private val mapper: ChatMonitor,
    private val options: EnvironmentType,
) {
    suspend fun load(database: ConversationDao): List<ConversationThread>? {
        // Pinned rows come first. Among them, rows with a pinnedSortOrder sort by it ascending and
        // rows without one follow. Then come newest lastEndTurnAt, newest updatedAt, and id as the
        // final tie-break.
        val statement = RoomSQLiteQuery.acquire(
            """
        SELECT * FROM conversation_threads
        WHERE id NOT LIKE 'qas:%'
        ORDER BY isPinned DESC,
                 CASE WHEN isPinned = 1 AND pinnedSortOrder IS NULL THEN 1 ELSE 0 END ASC,
                 CASE WHEN isPinned = 1 THEN pinnedSortOrder END ASC,
                 lastEndTurnAt DESC,
                 updatedAt DESC,
                 id ASC
        """,
            0,
        )
        val signal = CancellationSignal()
        @Suppress("UNCHECKED_CAST")
        val list = Flows.execute(database.database, signal, RoomQueryCallable(database, statement, 28)) as List<CachedConversationThreadEntity>
        return if (list.isNotEmpty()) {
            val list1 = list
            val destination = ArrayList<CachedConversationThreadEntity>()
            for (element in list1) {
                // Repeats the query's "qas:" exclusion on the loaded entities.
                if (!element.id.startsWith("qas:")) {
                    destination.add(element)
                }
            }
            val list2 = destination
            val destination1 = ArrayList<ConversationThread>(list2.size)
            for (item in list2) {
                val converted = ChatMonitor.toConversationThread(mapper, item)
                destination1.add(converted)
            }
            val destination2 = ArrayList<ConversationThread>()
            val iterator = destination1.iterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                if (!element.hasLocalWeb) {
                    destination2.add(element)
                }
            }
            val filterThreadsForEnvironment = AppUtils.filterThreadsForEnvironment(destination2, options)
            // An empty result after filtering also gives null, so null covers both no rows and
            // nothing left.
            filterThreadsForEnvironment.takeIf { it.isNotEmpty() }
        } else {
            null
        }
    }
}
