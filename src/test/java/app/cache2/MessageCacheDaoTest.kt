package app.cache2

import androidx.room.Room
import com.alnevio.mobile.data.local.AlnevioDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MessageCacheDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AlnevioDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.messageDao()

    @After
    fun close() = db.close()

    private suspend fun page(key: String) = dao.queryPage("s", key) as MessageCachePageEntity?

    private suspend fun store(page: MessageCachePageEntity) = dao.upsertPage(page)

    @Test
    fun aStoredPageIsReplacedByTheNextWriteOfItsKey() = runBlocking {
        dao.pageWriter.insert(MessageCacheScopeEntity("s", "epoch1"))
        store(MessageCachePageEntity("s", "p1", "w1", "{}", "[\"a\"]", 1L))
        store(MessageCachePageEntity("s", "p1", "w2", "{}", "[\"a\",\"b\"]", 2L))
        assertEquals(MessageCachePageEntity("s", "p1", "w2", "{}", "[\"a\",\"b\"]", 2L), page("p1"))
        assertNull(page("missing"))
    }
}
