package app.telemetry

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

internal class StageAccumulator {
    private val totals = ConcurrentHashMap<String, AtomicLong>()

    fun addToStage(amount: Long, stage: String) {
        // getOrPut on a ConcurrentHashMap may run the factory twice under contention, but only one
        // AtomicLong is kept, so adds are never lost.
        totals.getOrPut(stage) { AtomicLong() }.addAndGet(amount)
    }
}
