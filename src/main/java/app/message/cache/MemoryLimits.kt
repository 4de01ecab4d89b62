package app.message.cache

class MemoryLimits(val heapBudget: HeapBudget) {
    /**
     * Negative heap maxima count as zero, so the ceiling is never negative.
     */
    fun heapEighth(): Long = heapBudget.maxBytes().coerceAtLeast(0L) / 8

    /**
     * Clamped to 2..8 MiB; a 256 MiB heap gives 4 MiB.
     */
    fun heapSixtyFourth(): Long = (heapBudget.maxBytes().coerceAtLeast(0L) / 64).coerceIn(2L * 1024L * 1024L, 8L * 1024L * 1024L)

    /**
     * With a 512 MiB heap and 200 MiB available: keep 64 MiB, return min(64, 136/4) = 34 MiB.
     */
    fun reservableBytes(): Long {
        val total = heapBudget.maxBytes().coerceAtLeast(0L)
        val available = heapBudget.availableBytes().coerceIn(0L, total)
        // Leave at least 16 MiB (or an eighth of the heap) free and hand out a quarter of the rest.
        return minOf(total / 8, (available - maxOf(16L * 1024L * 1024L, total / 8)).coerceAtLeast(0L) / 4)
    }

    /**
     * Never more than a quarter of what is currently available.
     */
    fun maxChunkBytes(): Long = minOf(heapSixtyFourth(), heapBudget.availableBytes().coerceAtLeast(0L) / 4)

    /**
     * Over an eighth of the heap can never fit, so it fails hard; otherwise a retryable contention
     * error that can recheck reservableBytes.
     */
    fun requireCapacity(bytes: Long) {
        require(bytes >= 0L)
        val absoluteCeiling = heapEighth()
        if (bytes > absoluteCeiling) throw InsufficientMemoryException(bytes, absoluteCeiling)
        val available = reservableBytes()
        if (bytes > available) throw CacheContentionException(bytes, available, absoluteCeiling) { reservableBytes() }
    }

    /**
     * Only sizes within the 64th-of-heap chunk limit are checked; larger ones pass untouched here.
     */
    fun checkPressure(bytes: Long) {
        if (bytes <= heapSixtyFourth()) {
            val chunk = maxChunkBytes()
            if (bytes > chunk) {
                throw CacheContentionException(bytes, chunk, heapSixtyFourth()) { maxChunkBytes() }
            }
        }
    }

    /**
     * Reserves a 64 KiB base plus 12 bytes per entry.
     */
    fun reserveForEntries(entries: Long) {
        require(entries >= 0L)
        val base = 64L * 1024L
        // Saturate at Long.MAX_VALUE instead of overflowing.
        requireCapacity(
            if (entries > Long.MAX_VALUE / 12) Long.MAX_VALUE else if (base > Long.MAX_VALUE - entries * 12) Long.MAX_VALUE else base + entries * 12
        )
    }

    /** The most bytes one payload's decoding may take (EventParams.estimatePayloadBytes; a guess: the 64th of the heap the stream's line limit uses). */
    val decodeLimitBytes: Long get() = heapSixtyFourth()

    /** The most bytes a decoded payload may keep (EventParams.estimatePayloadBytes; a guess: what may be reserved now). */
    val retainedBudgetBytes: Long get() = reservableBytes()

    /** The retained ceiling the payload gate logs (EventParams.rejectPayload; a guess: the eighth of the heap nothing passes). */
    val retainedLimitBytes: Long get() = heapEighth()

    companion object {
        /** The largest conversation stream event decoded (SseEventProcessor's PayloadBudget), 8 MiB. */
        const val SSE_EVENT: Long = 8L * 1024L * 1024L
    }
}
