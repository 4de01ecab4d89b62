package app.cache2

import androidx.room.Room
import androidx.room.RoomSQLiteQuery
import org.robolectric.RuntimeEnvironment
import app.cache.entity.CachedConversationThreadEntity
import app.cache.entity.ConversationEventRecord
import com.alnevio.mobile.data.local.AlnevioDatabase
import com.alnevio.mobile.data.local.AlnevioDatabase_Impl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AlnevioDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.conversationDao()

    @After
    fun close() = db.close()

    private fun thread(id: String) = CachedConversationThreadEntity(
        id, "t", "c", "d", "m", "s", "o", "sum", 1L, null, false, false, null, 0, "idle", "p", "[]", 1L, 1L, null, null,
        "online", false, null, null, null, null, null, true, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null,
    )

    private fun event(seq: Int) = ConversationEventRecord("e$seq", "t1", seq, null, "message", "{}", "2024", seq, null, "")

    private fun events(): List<ConversationEventRecord> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM conversation_events WHERE threadId = ? ORDER BY sequenceNumber", 1)
        query.bindString(1, "t1")
        @Suppress("UNCHECKED_CAST")
        return RoomQueryCallable(dao, query, 8).call() as List<ConversationEventRecord>
    }

    @Test
    fun threadAndEventsReadBackInOrder() = runBlocking {
        assertTrue(db is AlnevioDatabase_Impl)
        dao._preparedStmtUpdsRoomDatabaseTable.upsert(thread("t1"))
        dao.saveThreadSnapshot("t1", listOf(event(3), event(1), event(2)), emptyList<Any>(), 3, "e3", 1)
        assertEquals(listOf(1, 2, 3), events().map { it.sequenceNumber })
        assertEquals(3, dao.countEvents("t1"))
        val stored = dao.getThread("t1")!!
        assertEquals(listOf<Any?>(3, "e3", 1), listOf(stored.latestSequenceNumber, stored.latestEventID, stored.oldestCachedSequenceNumber))
    }

    @Test
    fun olderPageJoinsOnlyAtTheCachedBoundary() = runBlocking {
        dao._preparedStmtUpdsRoomDatabaseTable.upsert(thread("t1"))
        dao.saveThreadSnapshot("t1", listOf(event(50), event(51)), emptyList<Any>(), 51, "e51", 50)
        val gap = dao.prependOlderPage("t1", 60, listOf(event(30), event(40)), 30, 40, null)
        assertEquals(PrependPageStatus.RejectedContiguity, gap.status)
        val joined = dao.prependOlderPage("t1", 60, listOf(event(30), event(49), event(50)), 30, 50, null)
        assertEquals(PrependPageResult(PrependPageStatus.Stored, 50, 30, 50, 2), joined)
        assertEquals(listOf(30, 49, 50, 51), events().map { it.sequenceNumber })
        assertEquals(30, dao.minSequenceNumber("t1"))
    }

    @Test
    fun unknownThreadHasNothingCached() = runBlocking {
        assertNull(dao.getThread("none"))
        assertEquals(0, dao.countEvents("none"))
        val page = dao.prependOlderPage("none", 10, listOf(event(1)), 1, 1, null)
        assertEquals(PrependPageStatus.RejectedContiguity, page.status)
        dao.deleteThreads(listOf("none"))
    }
}
