package sizing

import app.message.cache.HeapBudget
import memory.MemoryConfig

/** The heap figure a memory budget is sized from: the maximum heap, in bytes. */
fun HeapBudget.snapshot(): Long = maxBytes()

/** Sizes the QBot window's memory budget from the maximum heap; a low-RAM device gets half of it. */
object ConfigFactory {
    fun create(maxHeapBytes: Long, lowRam: Boolean): MemoryConfig {
        val heap = maxHeapBytes.coerceAtLeast(0L)
        return if (lowRam) MemoryConfig(50, heap / 32) else MemoryConfig(100, heap / 16)
    }
}
