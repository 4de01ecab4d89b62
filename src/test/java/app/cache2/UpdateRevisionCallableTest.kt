package app.cache2

import androidx.room.Room
import com.alnevio.mobile.data.local.AlnevioDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UpdateRevisionCallableTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AlnevioDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    private fun insertTurn(turnId: String, revision: Long, notifiedRevision: Long?) =
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO vm_turns (namespace, sessionID, turnID, generation, revision, turnOrder, status, complete, " +
                "sourceJson, isActive, needsRefresh, notifiedRevision, notifiedComplete, requestOrdinal) " +
                "VALUES ('ns', 's1', ?, 0, ?, 'o', 'running', 0, '{}', 1, 0, ?, 0, 0)",
            arrayOf(turnId, revision, notifiedRevision),
        )

    private fun turn(turnId: String): List<Long?> =
        db.openHelper.readableDatabase.query(
            "SELECT needsRefresh, notifiedRevision, notifiedComplete FROM vm_turns WHERE turnID = ?",
            arrayOf(turnId),
        ).use { cursor ->
            cursor.moveToFirst()
            (0..2).map { if (cursor.isNull(it)) null else cursor.getLong(it) }
        }

    @Test
    fun notifiedRevisionNeverGoesDownAndNewerTurnsAreLeftAlone() {
        insertTurn("t1", revision = 2, notifiedRevision = 5)
        insertTurn("t2", revision = 4, notifiedRevision = null)

        UpdateRevisionCallable(db.sessionDao(), 3, true, "ns", "s1", "t1").call()
        UpdateRevisionCallable(db.sessionDao(), 3, true, "ns", "s1", "t2").call()

        assertEquals(listOf(1L, 5L, 1L), turn("t1"))
        // Its stored revision 4 is above the notified 3, so the turn is not marked.
        assertEquals(listOf(0L, null, 0L), turn("t2"))
    }
}
