package app.message.cache

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MemoryLimitsTest {
    private class Heap(var max: Long, var free: Long) : HeapBudget {
        override fun maxBytes() = max
        override fun availableBytes() = free
    }

    private val mib = 1024L * 1024L

    @Test
    fun contentionClearsOnceMemoryFreesAndOversizeFailsHard() {
        val heap = Heap(512 * mib, 80 * mib)
        val limits = MemoryLimits(heap)
        // 80 MiB free, 64 MiB kept back: a quarter of 16 MiB can be reserved.
        assertEquals(4 * mib, limits.reservableBytes())
        val error = try {
            limits.requireCapacity(10 * mib); null
        } catch (e: CacheContentionException) { e }!!
        assertFalse(error.hasCapacity())
        heap.free = 200 * mib
        assertTrue(error.hasCapacity())
        try {
            limits.requireCapacity(65 * mib); throw AssertionError()
        } catch (e: InsufficientMemoryException) {
            assertEquals(64 * mib, e.limit)
        }
    }
}
