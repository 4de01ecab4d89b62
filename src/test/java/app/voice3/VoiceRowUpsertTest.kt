package app.voice3

import androidx.room.Room
import app.cache.entity.CachedVoiceConversationEntity
import app.model.VoiceHistoryConversation
import com.alnevio.mobile.data.local.AlnevioDatabase
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VoiceRowUpsertTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AlnevioDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.conversationDao()

    @After
    fun close() = db.close()

    private fun row(id: String) = runBlocking { dao.getVoiceConversation(id) as CachedVoiceConversationEntity? }

    @Test
    fun cachedRowsTakeTheNewTitleAndFlagsAndUnknownIdsAreNotInserted() = runBlocking {
        dao.insert(CachedVoiceConversationEntity("v1", "en", "Old", 3L, 1L, 2L, false, false, 5L))

        dao.upsertPinned("v1", "New")
        dao.upsertPinned("v2", "Other")
        dao.upsertLifecycle(VoiceHistoryConversation("v1", createdAt = Instant.EPOCH, updatedAt = Instant.EPOCH, isPinned = true))

        assertEquals("New", row("v1")!!.title)
        assertEquals(true, row("v1")!!.isPinned)
        assertEquals(3L, row("v1")!!.currentSequenceNumber)
        assertNull(row("v2"))
    }
}
