package app.session3

import app.account.SecondaryApi
import app.message.cache.CacheContentionException
import app.model.ErrorCode
import app.model.TurnsQuery
import app.model.VmHistoryException
import app.model.VmHistoryScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CachedSessionStoreTest {
    private val scope = VmHistoryScope("owner", "vm", "s1")
    private val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SecondaryApi::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as SecondaryApi

    private fun repository(current: () -> VmHistoryScope?, calls: IntArray) = object : SecondaryApi by unused {
        override fun scopeFor(sessionID: String) = current()
        override suspend fun refreshTurnsFromCache(scope: VmHistoryScope, query: TurnsQuery) =
            if (++calls[0] == 1) throw CacheContentionException(10, 0, 100) { 100 } else null
    }

    // A contention failure is waited out and the call retried while the session keeps its scope.
    @Test
    fun contentionIsRetriedOnceTheCacheHasRoom() = runBlocking {
        val calls = IntArray(1)
        val store = CachedSessionStore(repository({ scope }, calls))
        assertNull(store.refreshTurnsFromCache(scope, TurnsQuery()))
        assertEquals(2, calls[0])
        assertEquals(0, store.retryCounter.intValue)
        assertEquals(0, store.pendingFailures.size)
    }

    // A retry whose session has moved to another scope fails as stale instead of calling again.
    @Test
    fun retryAfterTheScopeChangedIsStale() = runBlocking {
        val calls = IntArray(1)
        val store = CachedSessionStore(repository({ scope.copy(namespace = "other") }, calls))
        val error = runCatching { store.refreshTurnsFromCache(scope, TurnsQuery()) }.exceptionOrNull()
        assertEquals(ErrorCode.STALE_SCOPE, (error as VmHistoryException).kind)
        assertEquals(1, calls[0])
    }
}
