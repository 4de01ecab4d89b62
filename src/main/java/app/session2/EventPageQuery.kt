/*
 * Reads one page of conversation event metadata for a thread through Room. Payload sizes are
 * computed in SQL rather than by loading the payload. Mode 0 reads up to 50 events after sequence
 * number bound, and any other mode reads the bound most recent events. Each path pairs the rows
 * with a flag taken from a second query on the same DAO.
 */
package app.session2

import android.os.CancellationSignal
import app.cache2.CachedConversationEventMetadata
import app.cache2.ConversationDao
import app.cache2.RoomQueryCallable
import androidx.room.RoomSQLiteQuery
import androidx.room.CoroutinesRoom

internal class EventPageQuery(
    private val bound: Int,
    private val mode: Int,
) {
    suspend operator fun invoke(
        store: ConversationDao,
        threadId: String,
    ): Pair<List<CachedConversationEventMetadata>, Boolean> {
        // In forward mode, bound is an exclusive lower sequence number and the page size is fixed
        // at 50.
        if (mode == 0) {
            // SQLite's length() counts characters for text and bytes for a BLOB, so the cast gives
            // the UTF-8 byte size alongside the character count.
            val statement = RoomSQLiteQuery.acquire(
                """
        SELECT eventId, threadId, sequenceNumber, source, eventType, createdAt, sortOrder, payloadVersion, rawRevision,
               length(payloadJson) AS payloadCharCount,
               length(CAST(payloadJson AS BLOB)) AS payloadByteCount
        FROM conversation_events
        WHERE threadId = ? AND sequenceNumber > ?
        ORDER BY sequenceNumber ASC, sortOrder ASC
        LIMIT ?
        """, 3,
            )
            statement.bindString(1, threadId)
            statement.bindLong(2, bound.toLong())
            statement.bindLong(3, 50)
            val cancellation = CancellationSignal()
            val forward = CoroutinesRoom.execute(
                store.database,
                false,
                cancellation,
                RoomQueryCallable(store, statement, 7),
            ) as List<CachedConversationEventMetadata>
            val maxSequence = store.maxSequenceNumber(threadId)
            val last = forward.lastOrNull()
            val nextSequence = last?.sequenceNumber
            // This local is true when the page reaches the end of the thread, and the returned
            // flag is its negation. That flag is true only for a full page whose last sequence is
            // below the thread's maximum, e.g. 50 rows ending at 120 with a maximum of 130.
            val hasMore = forward.size < 50 || maxSequence == null || nextSequence == null || maxSequence <= nextSequence
            return Pair(forward, !hasMore)
        }
        // In tail mode, the inner query takes the bound newest rows and the outer query returns
        // them in ascending order.
        val statement = RoomSQLiteQuery.acquire(
            """
        SELECT eventId, threadId, sequenceNumber, source, eventType, createdAt, sortOrder, payloadVersion, rawRevision,
               length(payloadJson) AS payloadCharCount,
               length(CAST(payloadJson AS BLOB)) AS payloadByteCount
        FROM (
            SELECT * FROM conversation_events
            WHERE threadId = ?
            ORDER BY sequenceNumber DESC, sortOrder DESC
            LIMIT ?
        ) ORDER BY sequenceNumber ASC, sortOrder ASC
        """, 2,
        )
        statement.bindString(1, threadId)
        statement.bindLong(2, bound.toLong())
        val cancellation = CancellationSignal()
        val latest = CoroutinesRoom.execute(
            store.database,
            false,
            cancellation,
            RoomQueryCallable(store, statement, 5),
        ) as List<CachedConversationEventMetadata>
        // True when the thread holds more events than were read, e.g. 25 events with a bound of
        // 20.
        val hasMore = store.countEvents(threadId) > bound
        return Pair(latest, hasMore)
    }
}
