package app.session2

import androidx.room.Room
import app.cache.entity.VmSessionEntity
import app.cache2.ActiveDatabase
import app.cache2.AppCacheManager
import app.cache2.UserCacheDaoLease
import app.feedback.PreferencesInitializer
import app.model.RefreshMode
import app.model.TurnsQuery
import app.model.VmHistoryScope
import com.alnevio.mobile.data.local.AlnevioDatabase
import com.alnevio.mobile.data.repositories.VmItemDto
import com.alnevio.mobile.data.repositories.VmItemPageDto
import com.alnevio.mobile.data.repositories.VmTurnDto
import com.alnevio.mobile.data.repositories.VmTurnsDto
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The turns page commit TurnCommitLambda runs (CommitContinuation) over an account's cache database. */
@RunWith(RobolectricTestRunner::class)
class CommitContinuationTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AlnevioDatabase::class.java).build()
    private val manager = AppCacheManager(RuntimeEnvironment.getApplication()).apply { activeDatabase = ActiveDatabase("acct", 1L, db) }
    private val store = TurnItemStore(manager, Moshi.Builder().build(), PreferencesInitializer(0, null))
    private val ticket = Ticket(VmHistoryScope("acct", "ns", "s1"), UserCacheDaoLease("acct", 1L), "epoch", 1L)

    @After
    fun close() = db.close()

    private fun turn(id: String, revision: String, deleted: Boolean = false) = VmTurnDto(
        id, "o-$id", revision, "completed", true, emptyMap(), null,
        VmItemPageDto(listOf(VmItemDto("i-$id", null, "o1", "text", "assistant", null, mapOf("text" to "hi"), null, null)), false, null),
        deleted,
    )

    private fun commit(vararg turns: VmTurnDto) = runBlocking {
        store.runInScope(ticket, CommitContinuation(ticket, TurnsQuery(), VmTurnsDto(turns.toList(), false, null, null), store, false))!!
    }

    private fun items(turnId: String): Long =
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM vm_items WHERE turnID = ?", arrayOf(turnId))
            .use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun anOlderRevisionIsRejectedAndATombstoneDropsItsItemsAndAdoptsTheSession() {
        runBlocking { db.sessionDao().upsertSession(VmSessionEntity("ns", "s1", false, null, 0L, "epoch", null, null)) }

        val first = commit(turn("t1", "2"), turn("t2", "1"))
        // A first page of an unadopted session with no tombstone and no history sync stays probing.
        assertEquals(RefreshMode.VM_PROBING, first.mode)
        assertEquals(listOf("t1", "t2"), first.turnIDs)
        assertEquals(1L, items("t1"))

        val second = commit(turn("t1", "1"), turn("t2", "1", deleted = true))
        assertEquals(RefreshMode.VM_ACTIVE, second.mode)
        assertEquals(listOf("t2"), second.turnIDs)
        assertEquals(1L, items("t1"))
        assertEquals(0L, items("t2"))
    }
}
