package app.limits

import app.message.cache.HeapBudget
import app.message.cache.MemoryLimits

/** The heap a stream's payloads are budgeted against: this process's own heap. */
enum class LimitPreset : HeapBudget {
    DEFAULT;

    override fun maxBytes(): Long = Runtime.getRuntime().maxMemory()

    override fun availableBytes(): Long {
        val runtime = Runtime.getRuntime()
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())
    }
}

/** The payload limits of an event stream or large response, under the name the qbot repository uses. */
typealias StreamLimits = MemoryLimits
