package app.voice6

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CacheHolderTest {
    private fun snap(n: Long) = Snapshot(emptyList(), n, false, null, false, emptyList(), null)

    @Test
    fun dropsLeastRecentlyReadConversationPastSixteen() {
        val holder = CacheHolder()
        for (i in 0..15) holder.cache["c$i"] = snap(i.toLong())
        holder.cache["c0"]
        holder.cache["c16"] = snap(16)
        assertEquals(16, holder.cache.size)
        assertTrue(holder.cache.containsKey("c0"))
        assertFalse(holder.cache.containsKey("c1"))
    }

    @Test
    fun sameConversationIsReplacedAndWrongKeyMisses() {
        val holder = CacheHolder()
        val newer = snap(2)
        holder.cache["c"] = snap(1)
        holder.cache["c"] = newer
        assertSame(newer, holder.cache["c"])
        assertNull(holder.cache[1 to "c"])
        assertFalse(holder.cache.remove("c", snap(1)))
        holder.evictAll()
        assertTrue(holder.cache.isEmpty())
    }
}
