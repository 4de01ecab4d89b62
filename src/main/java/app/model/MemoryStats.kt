package app.model

/**
 * The heap as the artifact size gate reads it: the largest heap the runtime may grow to and the bytes
 * of it in use when the snapshot was taken. [current] takes a new snapshot on each read.
 */
class MemoryStats(private val max: Long, private val used: Long) {
    fun maxHeap(): Long = max

    /** The bytes the heap can still take before it reaches its maximum. */
    fun freeHeap(): Long = (max - used).coerceAtLeast(0L)

    companion object {
        val current: MemoryStats
            get() = Runtime.getRuntime().let { MemoryStats(it.maxMemory(), it.totalMemory() - it.freeMemory()) }
    }
}
