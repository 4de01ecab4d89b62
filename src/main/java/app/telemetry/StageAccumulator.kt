package app.telemetry

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

internal class StageAccumulator {
    private val totals = ConcurrentHashMap<String, AtomicLong>()

    /** The per-stage totals, which the flush loop clears every two seconds. */
    val counts: MutableMap<String, AtomicLong> get() = totals

    fun addToStage(amount: Long, stage: String) {
        // getOrPut on a ConcurrentHashMap may run the factory twice under contention, but only one
        // AtomicLong is kept, so adds are never lost.
        totals.getOrPut(stage) { AtomicLong() }.addAndGet(amount)
    }
}
